/*
 * Collector that writes each emitted list, null included, to the view model's routes flow as a
 * Success state, then emits one Unit downstream.
 */
package app.contentdetails

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.UiState
import com.jalrilia.contentdetails.ContentDetailsViewModel

class ListStateCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: ContentDetailsViewModel,
) : FlowCollector<List<*>?> {

    override suspend fun emit(value: List<*>?) {
        viewModel.routesFlow.value = UiState.Success(value)
        collector.emit(Unit)
    }

}
