/*
 * Cold flow adapter that subscribes to the source flow of scenic object lists on each collect. It
 * forwards every list to the collector as a UiState.Success of training states, converting each
 * element with toTrainingState.
 */
package app.browse.ui

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted scenic object list to a successful list of training states.
 */
internal class ScenicObjectFlowMapper(
    private val source: Flow<List<ScenicObject>>,
) : Flow<UiState.Success<List<TrainingState>>> {
    override suspend fun collect(collector: FlowCollector<UiState.Success<List<TrainingState>>>) {
        // A new collector wraps the downstream collector for each collection, so separate
        // collectors do not share state.
        val scenicObjectListCollector = ScenicObjectListCollector<List<ScenicObject>>(collector)
        source.collect(scenicObjectListCollector)
    }

    internal class ScenicObjectListCollector<T>(
        private val downstream: FlowCollector<UiState.Success<List<TrainingState>>>,
    ) : FlowCollector<T> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) {
            // Element order is kept, and an empty list becomes a Success holding an empty list.
            // The cast does not check element types.
            val mapped = (value as List<ScenicObject>).map { it.toTrainingState() }
            downstream.emit(UiState.Success(mapped))
        }
    }
}
