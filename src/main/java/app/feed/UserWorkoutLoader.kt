/*
 * Loads one page of a user's workouts and emits it to a caller-supplied collector. The paginated
 * object given at construction supplies limit, current page, sort and filters to a getUserWorkouts
 * request. That same object builds the PaginatedResponseMapper used on the response.
 */
package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.network.PaginatedResponseMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UserWorkoutLoader(
    private val userId: Int,
    private val client: UserRepository,
    private val sport: JalriliaSport?,
    private val filter: ResourcePaginated<Workout>,
) {
    suspend fun fetch(scope: FlowCollector<ResourcePaginated<Workout>>) {
        val userService = client.userService
        // Only the duration range and the selected difficulty and workout-mode strings are sent
        // from the filters. A null sort passes null for both sort fields, and the error lambda
        // rethrows.
        val flow = client
            .requestWithMapper(
                userService.getUserWorkouts(
                    userId = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    page = filter.currentPage,
                    sortType = filter.sort?.type?.value,
                    sortDirection = filter.sort?.direction?.value,
                    minDuration = filter.filters.getMin(FilterKey.DURATION),
                    maxDuration = filter.filters.getMax(FilterKey.DURATION),
                    difficulties = filter.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    modes = filter.filters.getSelectedStrings(FilterKey.WORKOUT_MODE),
                ),
                function = "getUserWorkout",
                mapper = PaginatedResponseMapper<Workout, Workout>(filter),
            ) { e -> throw e }
        scope.emitAll(flow)
    }
}
