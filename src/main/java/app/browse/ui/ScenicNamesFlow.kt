/*
 * Converts each list of scenic objects from upstream into a success state holding their training
 * states, with one emission per upstream list and items kept in the same order.
 */
package app.browse.ui

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScenicNamesFlow(
    private val upstream: Flow<List<ScenicObject>>,
) : Flow<UiState.Success<List<TrainingState>>> {

    override suspend fun collect(collector: FlowCollector<UiState.Success<List<TrainingState>>>) {
        // The upstream is collected only when this flow is, and once for each collector.
        upstream.collect(ScenicNamesCollector(collector))
    }

    class ScenicNamesCollector(
        private val downstream: FlowCollector<UiState.Success<List<TrainingState>>>,
    ) : FlowCollector<List<ScenicObject>> {
        override suspend fun emit(value: List<ScenicObject>) {
            val items = value.map { it.toTrainingState() }
            downstream.emit(UiState.Success(items))
        }
    }
}
