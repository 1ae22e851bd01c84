/*
 * Exposes a stream of PlaylistObject pages as a Flow<Unit> whose effect is updating continueState.
 * Each collect wraps the downstream collector in a new CountStateCollector, so nothing is written
 * until someone collects.
 */
package app.content.actions

import app.ResourcePaginated
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountStateFlow(
    private val upstream: Flow<ResourcePaginated<PlaylistObject>>,
    private val viewModel: UserContentViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(CountStateCollector(collector, viewModel))
    }
}
