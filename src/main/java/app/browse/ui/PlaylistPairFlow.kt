/*
 * Turns each pair of a paginated playlist page and a playlist list into one success state that
 * holds PlaylistState items. Collecting this flow collects the source, and each source pair yields
 * exactly one emission, in the same order.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistPairFlow(
    private val source: Flow<Pair<ResourcePaginated<PlaylistObject>, List<PlaylistObject>>>
) : Flow<UiState.Success<List<PlaylistState>>> {
    override suspend fun collect(collector: FlowCollector<UiState.Success<List<PlaylistState>>>) {
        source.collect(collector = PlaylistPairCollector(collector))
    }

    private class PlaylistPairCollector(
        private val collector: FlowCollector<UiState.Success<List<PlaylistState>>>
    ) : FlowCollector<Pair<ResourcePaginated<PlaylistObject>, List<PlaylistObject>>> {
        override suspend fun emit(value: Pair<ResourcePaginated<PlaylistObject>, List<PlaylistObject>>) {
                val list = mutableListOf<PlaylistState>()

                // Items from the pair's second element come first, then items from the first
                // element's data; for example, second [a, b] and data [c] give states for a, b, c.
                // Nothing is deduplicated.
                val userPlaylists = value.second.map { PlaylistState(it) }
                list.addAll(userPlaylists)

                val otherPlaylists = value.first.data.map { PlaylistState(it) }
                list.addAll(otherPlaylists)

                // Always emits Success, even when the combined list is empty.
                collector.emit(value = UiState.Success(list))
        }
    }
}
