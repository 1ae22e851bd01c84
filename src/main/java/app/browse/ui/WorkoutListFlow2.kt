package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.content.Workout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted workout list into a single [ResourcePaginated] page.
 */
class WorkoutListFlow2(
    private val source: Flow<List<Workout>>,
) : Flow<ResourcePaginated<Workout>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<Workout>>) {
        val workoutListCollector = WorkoutListCollector<List<Workout>>(collector)
        source.collect(workoutListCollector)
    }

    internal class WorkoutListCollector<T>(
        private val downstream: FlowCollector<ResourcePaginated<Workout>>,
    ) : FlowCollector<T> {
        /**
         * Each list becomes one page with the default paging fields and null fields, even for an
         * empty list. This class is public, unlike the matching internal flows.
         */
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) = downstream.emit(
            ResourcePaginated(data = value as List<Workout>),
        )
    }
}
