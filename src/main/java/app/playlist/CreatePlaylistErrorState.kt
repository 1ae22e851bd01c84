package app.playlist

import app.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel

class CreatePlaylistErrorState(
    private val viewModel: PlaylistViewModel,
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    /**
     * The error replaces the playlists state and drops any loaded page. The collector is ignored.
     */
    override suspend fun invoke(collector: FlowCollector<*>, error: Throwable) {
        viewModel.videosPage.value = (viewModel.videosPage.value as PlaylistListState).copy(
            playlists = UiState.Error(error)
        )
    }
}
