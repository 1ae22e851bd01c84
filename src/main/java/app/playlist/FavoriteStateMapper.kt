/*
 * Turns a FavoriteState into the favorite repository's update flow, passing its content id, type
 * and favorite flag, and routes upstream errors to a PlaylistLoadErrorHandler built with the given
 * message.
 */
package app.playlist

import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class FavoriteStateMapper(
    private val viewModel: PlaylistViewModel,
    private val errorMessage: String
) {
    operator fun invoke(it: FavoriteState): Flow<*> {
        return viewModel.favoriteRepository.updateFavorite(
            it.contentId,
            it.contentType,
            it.isFavorite
        ).catch(PlaylistLoadErrorHandler(viewModel, errorMessage))
    }
}
