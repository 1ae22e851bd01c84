/*
 * Turns a stream of training UI states into a stream of Unit ticks, writing each state to the view
 * model's trainingStateFlow before passing the tick on.
 */
package app.contentdetails

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that stores each upstream UiState on the ViewModel and emits Unit for it. */
class DialogStateCollector(
    val upstream: Flow<UiState<TrainingState?>>,
    val viewModel: ContentDetailsViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(Collector(collector, viewModel))
    }

    class Collector(
        val downstream: FlowCollector<Unit>,
        val viewModel: ContentDetailsViewModel,
    ) : FlowCollector<UiState<TrainingState?>> {
        override suspend fun emit(value: UiState<TrainingState?>) {
            // The state is stored before the downstream emit, so a downstream collector reading
            // trainingStateFlow already sees this value.
            viewModel.trainingStateFlow.value = value
            downstream.emit(Unit)
        }
    }
}
