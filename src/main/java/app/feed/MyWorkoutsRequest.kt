package app.feed

import app.ResourcePaginated
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import app.filter.ui.FilterKey
import filter.getMax
import filter.getMin
import filter.getSelectedStrings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedResponseMapper
import network.requestPaginated

/**
 * Emits pages of the current user's workouts. A null sport sends no sportId, and a missing sort
 * sends null for both sort fields.
 */
class MyWorkoutsRequest(
    private val api: UserRepository,
    private val sport: JalriliaSport?,
    private val page: ResourcePaginated<Workout>,
) {
    companion object {
        /**
         * Rethrows the exception unchanged, so a failed request ends fetch with a
         * RemoteRepositoryException instead of emitting a value.
         */
        private val MyWorkoutErrorHandler: (RemoteRepositoryException) -> Nothing = {
            throw it
        }
    }

    suspend fun fetch(scope: FlowCollector<ResourcePaginated<Workout>>) {
        // emitAll suspends until the request flow completes, so fetch returns only after every
        // result has reached scope.
        scope.emitAll(
            api.requestPaginated(
                api.userService.getWorkouts(
                    sportId = sport?.identifier,
                    limit = page.limit,
                    page = page.currentPage,
                    sortBy = page.sort?.type?.identifier,
                    sortDirection = page.sort?.direction?.identifier,
                    fromDuration = page.filters.getMin(FilterKey.DURATION),
                    toDuration = page.filters.getMax(FilterKey.DURATION),
                    difficulty = page.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    workoutMode = page.filters.getSelectedStrings(FilterKey.WORKOUT_MODE),
                    null,
                ),
                moduleId = "getMyWorkout",
                paginationRequest = PaginatedResponseMapper(page),
                errorMapper = MyWorkoutErrorHandler,
            )
        )
    }
}
