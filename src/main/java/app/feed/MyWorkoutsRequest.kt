/*
 * Builds one paginated workouts call from a ResourcePaginated page and forwards its results into
 * the caller's flow. fetch reads the limit, current page, sort and filter selections off the page
 * and passes them to userService.getWorkouts. It then hands that call to requestWithMapper
 * together with a PaginatedResponseMapper built from the same page. A RemoteRepositoryException
 * goes to the companion handler, which rethrows it.
 */
package app.feed

import app.ResourcePaginated
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedResponseMapper

class MyWorkoutsRequest(
    private val api: UserRepository,
    private val sport: JalriliaSport?,
    private val page: ResourcePaginated<Workout>,
) {
    companion object {
        /**
         * The return type is Nothing, so the handler can never yield a value; the exception is
         * rethrown unchanged.
         */
        private val MyWorkoutErrorHandler: (RemoteRepositoryException) -> Nothing = {
            throw it
        }
    }

    suspend fun fetch(scope: FlowCollector<ResourcePaginated<Workout>>) {
        // A null sport or a missing sort sends null for those parameters, and onlyRecommended is
        // always sent as null.
        scope.emitAll(
            api.requestWithMapper(
                api.userService.getWorkouts(
                    sport = sport?.value,
                    limit = page.limit,
                    page = page.currentPage,
                    sortType = page.sort?.type?.value,
                    sortDirection = page.sort?.direction?.value,
                    minDuration = page.filters.getMin(FilterKey.DURATION),
                    maxDuration = page.filters.getMax(FilterKey.DURATION),
                    difficulties = page.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    modes = page.filters.getSelectedStrings(FilterKey.WORKOUT_MODE),
                    onlyRecommended = null,
                ),
                function = "getMyWorkout",
                mapper = PaginatedResponseMapper(page),
                onErrorResponse = MyWorkoutErrorHandler,
            )
        )
    }
}
