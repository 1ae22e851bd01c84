/*
 * Requests one page of a given user's coaching items and forwards the mapped ResourcePaginated
 * results into the caller's flow. fetch combines the constructor's userId and optional sport with
 * the page's limit, current page, sort and filter selections. It then lets requestWithMapper run
 * userService.getUserCoachings and convert the response through a PaginatedResponseMapper built
 * from the same page. Failures go to a companion handler that rethrows them.
 */
package app.feed

import app.ResourcePaginated
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.content.CoachingObject
import com.jalrilia.training.JalriliaSport
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.filter.ui.isSelected
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedResponseMapper

class UserCoachingRequest(
    private val userId: Int,
    private val api: UserRepository,
    private val sport: JalriliaSport?,
    private val page: ResourcePaginated<CoachingObject>,
) {
    companion object {
        /**
         * Because the return type is Nothing, the handler never yields a value; the exception is
         * rethrown unchanged.
         */
        private val UserCoachingErrorHandler: (RemoteRepositoryException) -> Nothing = {
            throw it
        }
    }

    suspend fun fetch(scope: FlowCollector<ResourcePaginated<CoachingObject>>) {
        // hd and equipment are always sent as null, while the duration, difficulty, language and
        // sound parameters are all read from page.filters.
        scope.emitAll(
            api.requestWithMapper(
                api.userService.getUserCoachings(
                    userId = userId,
                    sport = sport?.value,
                    limit = page.limit,
                    page = page.currentPage,
                    sortType = page.sort?.type?.value,
                    sortDirection = page.sort?.direction?.value,
                    hd = null,
                    minDuration = page.filters.getMin(FilterKey.DURATION),
                    maxDuration = page.filters.getMax(FilterKey.DURATION),
                    difficulties = page.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    equipment = null,
                    langGroup = page.filters.getSelectedStrings(FilterKey.LANGUAGE),
                    soundAvailable = page.filters.isSelected(FilterKey.WITH_SOUND),
                ),
                function = "getUserCoaching",
                mapper = PaginatedResponseMapper(page),
                onErrorResponse = UserCoachingErrorHandler,
            )
        )
    }
}
