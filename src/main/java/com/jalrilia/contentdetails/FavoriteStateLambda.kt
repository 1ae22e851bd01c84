package com.jalrilia.contentdetails

import com.jalrilia.favorite.FavoriteState

/**
 * Forwards the changed favorite state; the view model's result is returned untyped.
 */
internal class FavoriteStateLambda(val viewModel: ContentDetailsViewModel) : Function1<FavoriteState, Any?> {
    override operator fun invoke(changedState: FavoriteState): Any? {
        return viewModel.toggleFavorite(changedState)
    }
}
