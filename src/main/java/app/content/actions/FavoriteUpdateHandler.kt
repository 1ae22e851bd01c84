/*
 * Callable wrapper that forwards a new FavoriteState and an error message to the view model's
 * toggleFavorite and returns its result.
 */
package app.content.actions

import com.jalrilia.favorite.FavoriteState
import com.jalrilia.mycontent.UserContentViewModel

class FavoriteUpdateHandler(
    private val viewModel: UserContentViewModel
) {
    operator fun invoke(
        updatedState: FavoriteState,
        errorMessage: String,
    ) = viewModel.toggleFavorite(updatedState, errorMessage)
}
