package app.feed

import Xh.g_2
import Xh.h_2
import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.network.PaginatedResponseMapper
import app.network.requestWithMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport

class UserWorkoutLoader(
    private val userId: Int,
    private val client: UserRepository,
    private val sport: JalriliaSport?,
    private val filter: ResourcePaginated<Workout>,
) {
    /**
     * Requests one page of this user's workouts. Only the duration bounds and the difficulty and
     * workout-mode selections from filter are sent.
     */
    suspend fun fetch(scope: g_2<ResponseResult<PaginationResponse<AppContentObject>>>) {
        val userService = client.userService
        // sortBy and order both become null when filter has no sort. The error handler only
        // rethrows the exception it receives.
        val flow = client
            .requestWithMapper(
                userService.getUserWorkouts(
                    id = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    offset = filter.currentPage,
                    sortBy = filter.sort?.type?.value,
                    order = filter.sort?.direction?.value,
                    minDuration = filter.filters.getMin(FilterKey.DURATION),
                    maxDuration = filter.filters.getMax(FilterKey.DURATION),
                    difficulties = filter.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    workoutModes = filter.filters.getSelectedStrings(FilterKey.WORKOUT_MODE),
                ),
                methodName = "getUserWorkout",
                mapper = PaginatedResponseMapper(filter),
            ) { e -> throw e }
        h_2.g(flow, scope)
    }
}
