/*
 * Flow `catch` handler that replaces the playlists section of the page state with an error
 * carrying the caught exception.
 */
package app.playlist

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel

class CreatePlaylistErrorState(
    private val viewModel: PlaylistViewModel,
) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    /**
     * Emits nothing and leaves `videosLoading` and every other page field untouched; only
     * `playlists` changes.
     */
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        viewModel.videosPage.value = viewModel.videosPage.value.copy(
            playlists = UiState.Error(error)
        )
    }
}
