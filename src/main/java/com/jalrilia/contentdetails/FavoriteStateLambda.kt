/*
 * Adapts the view model's favourite toggle to a Flow<Unit> callback by forwarding the changed
 * state and discarding each emitted result.
 */
package com.jalrilia.contentdetails

import com.jalrilia.favorite.FavoriteState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class FavoriteStateLambda(val viewModel: ContentDetailsViewModel) : Function1<FavoriteState, Flow<Unit>> {
    override operator fun invoke(changedState: FavoriteState): Flow<Unit> {
        return viewModel.toggleFavorite(changedState).map { }
    }
}
