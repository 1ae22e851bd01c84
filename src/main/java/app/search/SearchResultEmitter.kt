/*
 * Adapts a collector of UI states into a collector of raw pages: each emitted page is wrapped in
 * UiState.Success and forwarded upstream.
 */
package app.search

import app.ResourcePaginated
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class SearchResultEmitter<T>(
    private val upstream: FlowCollector<UiState<ResourcePaginated<T>>>,
) : FlowCollector<ResourcePaginated<T>> {
    override suspend fun emit(video: ResourcePaginated<T>) {
        upstream.emit(UiState.Success(video))
    }
}
