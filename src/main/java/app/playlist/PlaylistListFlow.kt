package app.playlist

import app.ResourcePaginated
import app.flow.Flow
import app.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel

/**
 * Turns a page flow into a Unit flow. Each page is written to the view model before downstream
 * hears of it.
 */
class PlaylistListFlow(
    private val source: Flow<ResourcePaginated>,
    private val viewModel: PlaylistViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            PlaylistListCollector(collector, viewModel)
        )
    }
    
    class PlaylistListCollector(
        private val collector: FlowCollector<Unit>,
        private val viewModel: PlaylistViewModel,
    ) : FlowCollector<ResourcePaginated> {
        override suspend fun emit(page: ResourcePaginated) {
            // Replaces the playlists with this page; it does not append.
            viewModel.videosPage.value = (viewModel.videosPage.value as PlaylistListState).copy(
                playlists = UiState.Success(page)
            )
            // Emitted after the state write, so downstream always sees the new page.
            collector.emit(Unit)
        }
    }
}
