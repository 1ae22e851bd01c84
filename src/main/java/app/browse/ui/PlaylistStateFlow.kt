/*
 * Maps each page of playlists from the input flow to a success state holding one PlaylistState per
 * playlist, in page order. Collection passes a mapping collector to the input flow, so each page
 * yields exactly one emission.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaylistStateFlow(
    private val inputFlow: Flow<ResourcePaginated<PlaylistObject>>,
) : Flow<UiState.Success<List<PlaylistState>>> {

    override suspend fun collect(
        collector: FlowCollector<UiState.Success<List<PlaylistState>>>,
    ) {
        inputFlow.collect(PlaylistStateCollector(collector))
    }

    class PlaylistStateCollector(
        private val downstream: FlowCollector<UiState.Success<List<PlaylistState>>>,
    ) : FlowCollector<ResourcePaginated<PlaylistObject>> {
        override suspend fun emit(value: ResourcePaginated<PlaylistObject>) {
            // Only the page's data list is read, so an empty page still emits a success with an
            // empty list.
            val items = value.data.map { PlaylistState(it) }
            downstream.emit(UiState.Success(items))
        }
    }
}
