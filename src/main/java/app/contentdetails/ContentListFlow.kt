/*
 * Wraps a list flow so that collecting it stores each emitted list in the view model's videosFlow
 * as UiState.Success, then emits Unit downstream.
 */
package app.contentdetails

import com.jalrilia.UiState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContentListFlow(
    private val flow: Flow<List<*>>,
    private val viewModel: ContentDetailsViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(ContentListCollector(collector, viewModel))
    }

    private class ContentListCollector(
        private val collector: FlowCollector<Unit>,
        private val viewModel: ContentDetailsViewModel
    ) : FlowCollector<List<*>> {
        override suspend fun emit(value: List<*>) {
            // The state is written before the Unit signal, so a downstream collector already finds
            // the new list in videosFlow.
            viewModel.videosFlow.value = UiState.Success(value)
            collector.emit(Unit)
        }
    }
}
