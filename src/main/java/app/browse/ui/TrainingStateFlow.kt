/*
 * Cold flow that turns each workout list from the fetch flow into a success state holding training
 * states, converting every item with toContentState.
 */
package app.browse.ui

import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.Workout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrainingStateFlow(
    private val fetchFlow: Flow<List<Workout>>
) : Flow<UiState.Success<List<TrainingState>>> {

    override suspend fun collect(
        collector: FlowCollector<UiState.Success<List<TrainingState>>>
    ) {

        // Nothing is fetched until this flow is collected. An empty list still emits a success
        // holding an empty list, since only success states are emitted here.
        fetchFlow.collect { list ->
            collector.emit(
                UiState.Success(
                    data = list.map { it.toContentState() }
                )
            )
        }
    }
}
