package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Stores every list from the upstream flow in the view model and emits Unit for each one.
internal class ResultsFlow(
    private val coordinateFlow: Flow<List<*>>,
    private val viewModel: MapSearchViewModel,
) : Flow<Unit> {
    /**
     * Each collection starts a new collection of coordinateFlow, so nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        coordinateFlow.collect(ResultsCollector(collector, viewModel))
    }

    private class ResultsCollector(
        private val downstream: FlowCollector<Unit>,
        private val viewModel: MapSearchViewModel,
    ) : FlowCollector<List<*>> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: List<*>) {
            // The cast is unchecked. Each list is stored before downstream is notified, so
            // collectors see the new state.
            viewModel.listState.value = value as List<Nothing>
            downstream.emit(Unit)
        }
    }
}
