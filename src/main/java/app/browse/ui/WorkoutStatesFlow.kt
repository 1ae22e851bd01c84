/*
 * Turns a paginated workout StateFlow into a flow of UI success lists. Collecting it collects the
 * source through a fresh WorkoutStatesCollector. That collector reads each page's data, converts
 * every workout with toContentState() in order and emits one UiState.Success per page.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.Workout
import com.jalrilia.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class WorkoutStatesFlow(browseTraining: StateFlow<ResourcePaginated<Workout>>) :
    Flow<UiState.Success<List<TrainingState>>> {
    /**
     * The field is typed as a plain Flow, but the constructor requires a StateFlow, so each new
     * collector first receives the current value.
     */
    private val browseTraining: Flow<ResourcePaginated<Workout>> = browseTraining

    override suspend fun collect(collector: FlowCollector<UiState.Success<List<TrainingState>>>) {
        browseTraining.collect(WorkoutStatesFlow.WorkoutStatesCollector(collector))
    }

    class WorkoutStatesCollector(
        private val collector: FlowCollector<UiState.Success<List<TrainingState>>>
    ) : FlowCollector<ResourcePaginated<Workout>> {
        override suspend fun emit(value: ResourcePaginated<Workout>) {
            // Only value.data is read; an empty page emits a Success with an empty list.
            val content: Iterable<Workout> = value.data
            val result: MutableList<TrainingState> = ArrayList()
            for (workout in content) {
                result.add(workout.toContentState())
            }
            collector.emit(UiState.Success(result))
        }
    }
}
