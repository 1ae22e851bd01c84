/*
 * Flow adapter that stores each playlist page from a source flow into the view model's page state,
 * then emits a Unit signal downstream. Each collection of `PlaylistListFlow` starts a fresh
 * collection of the source.
 */
package app.playlist

import app.ResourcePaginated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistViewModel

class PlaylistListFlow(
    private val source: Flow<ResourcePaginated<PlaylistObject>>,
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
    ) : FlowCollector<ResourcePaginated<PlaylistObject>> {
        /**
         * Each page replaces the previous `playlists` value rather than being appended to it.
         */
        override suspend fun emit(page: ResourcePaginated<PlaylistObject>) {
            viewModel.videosPage.value = viewModel.videosPage.value.copy(
                playlists = UiState.Success(page)
            )
            // Emitted after the state write, so a downstream collector reacting to Unit can read
            // the new page.
            collector.emit(Unit)
        }
    }
}
