/*
 * Maps a flow of workout lists into a flow of UI success states. Collecting it collects the input
 * flow through a new FreeWorkoutStatesCollector, which converts every workout in order and emits
 * one UiState.Success per incoming list, so an empty list yields an empty success.
 */
package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject.AccessType
import com.jalrilia.content.Workout
import com.jalrilia.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreeWorkoutStatesFlow(inputFlow: Flow<List<Workout>>) :
    Flow<UiState.Success<List<TrainingState>>> {
    private val freeContent: Flow<List<Workout>> = inputFlow

    override suspend fun collect(collector: FlowCollector<UiState.Success<List<TrainingState>>>) {
        freeContent.collect(FreeWorkoutStatesFlow.FreeWorkoutStatesCollector(collector))
    }

    class FreeWorkoutStatesCollector(
        private val collector: FlowCollector<UiState.Success<List<TrainingState>>>
    ) : FlowCollector<List<Workout>> {
        override suspend fun emit(value: List<Workout>) {
            val result: MutableList<TrainingState> = ArrayList<TrainingState>()
            for (workout in value) {
                // The access type is fixed to FREE for every converted item.
                result.add(workout.toContentState(AccessType.FREE))
            }
            collector.emit(UiState.Success(result))
        }
    }
}
