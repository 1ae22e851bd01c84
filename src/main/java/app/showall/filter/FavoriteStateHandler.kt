/*
 * Turns a favorite toggle into the repository's update flow. If that flow fails, the error and the
 * stored message go to the view model's recovery, and the recovery's result is emitted in place of
 * the failure, which ends the flow.
 */
package app.showall.filter

import com.jalrilia.favorite.FavoriteState
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class FavoriteStateHandler(
    private val viewModel: ShowAllViewModel,
    private val errorMessage: String
) : (FavoriteState) -> Flow<Any?> {
    override fun invoke(state: FavoriteState): Flow<Any?> {
        return viewModel.favoriteRepository.updateFavorite(
            state.contentId,
            state.contentType,
            state.isFavorite
        ).catch<Any?> { error ->
            emit(viewModel.favoriteErrorRecovery(errorMessage, error))
        }
    }
}
