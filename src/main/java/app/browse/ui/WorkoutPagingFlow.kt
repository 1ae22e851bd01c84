package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.content.Workout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted workout list into a single [ResourcePaginated] page.
 */
internal class WorkoutPagingFlow(
    private val source: Flow<List<Workout>>,
) : Flow<ResourcePaginated<Workout>> {
    /**
     * Each collect subscribes to source once, and each list it emits is forwarded straight away
     * with no buffering.
     */
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<Workout>>) {
        val workoutPagingCollector = WorkoutPagingCollector<List<Workout>>(collector)
        source.collect(workoutPagingCollector)
    }

    internal class WorkoutPagingCollector<T>(
        private val downstream: FlowCollector<ResourcePaginated<Workout>>,
    ) : FlowCollector<T> {
        /**
         * Every list becomes one page with the default paging fields and null fields, whatever its
         * size. Element types are not checked by the cast.
         */
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: T) = downstream.emit(
            ResourcePaginated(data = value as List<Workout>),
        )
    }
}
