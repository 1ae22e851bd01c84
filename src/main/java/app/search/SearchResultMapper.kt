/*
 * Wraps every page it receives in UiState.Success and emits it upstream, so a raw page flow can
 * feed a UI-state collector.
 */
package app.search

import app.ResourcePaginated
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class SearchResultMapper<T>(
    private val upstream: FlowCollector<UiState<ResourcePaginated<T>>>,
) : FlowCollector<ResourcePaginated<T>> {
    override suspend fun emit(video: ResourcePaginated<T>) {
        upstream.emit(UiState.Success(video))
    }
}
