/*
 * Turns a flow of ResourcePaginated pages into a Flow<Unit>. Every upstream page is written to the
 * model's episodesState as UiState.Success before a Unit is emitted downstream. Each collection
 * collects upstream anew.
 */
package app.profile.ui

import app.ResourcePaginated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.profile.contents.UserContentsPageViewModel

class ForwardingFlow(private val upstream: Flow<ResourcePaginated>, private val model: UserContentsPageViewModel) : Flow<Unit>{
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(object : FlowCollector<ResourcePaginated> {
            override suspend fun emit(value: ResourcePaginated) {
                // The state is set before emitting, so downstream code reacting to Unit already
                // sees the new page.
                model.episodesState.value = UiState.Success(value)
                collector.emit(Unit)
            }
        })
    }
}
