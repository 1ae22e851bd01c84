/*
 * Wraps a flow of Workout lists so that each emitted list reaches the downstream collector as a
 * ResourcePaginated built from that list. The flow is cold: collecting it collects the source, and
 * each list yields one emission in order.
 */
package app.browse.ui

import app.ResourcePaginated
import com.jalrilia.content.Workout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WorkoutListFlow(
    private val source: Flow<List<Workout>>
) : Flow<ResourcePaginated<Workout>> {
    override suspend fun collect(collector: FlowCollector<ResourcePaginated<Workout>>) {
        source.collect(collector = WorkoutListCollector(collector))
    }

    private class WorkoutListCollector(
        private val collector: FlowCollector<ResourcePaginated<Workout>>
    ) : FlowCollector<List<Workout>> {
        override suspend fun emit(value: List<Workout>) {
            // Only data is set, so any other ResourcePaginated parameters take their default
            // values.
            collector.emit(value = ResourcePaginated(data = value))
        }
    }
}
