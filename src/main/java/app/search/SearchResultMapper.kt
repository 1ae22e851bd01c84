package app.search

import app.ResourcePaginated
import com.jalrilia.UiState
import kotlinx.coroutines.flow.FlowCollector

class SearchResultMapper<T>(
    private val upstream: FlowCollector<UiState<ResourcePaginated>>,
) : FlowCollector<ResourcePaginated> {
    /**
     * Every page is wrapped as Success; this collector never emits Loading or Error.
     */
    override suspend fun emit(video: ResourcePaginated) {
        upstream.emit(UiState.Success(video))
    }
}
