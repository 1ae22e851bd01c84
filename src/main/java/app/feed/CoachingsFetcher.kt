/*
 * Fetches one page of coachings for a given sport and streams the result into a caller-supplied
 * flow collector. The invoke operator turns the page request's limit, current page and sort, plus
 * its duration, difficulty, language and sound filters, into a service call. It hands the response
 * to the repository with a paginated mapper built from the same page request, then forwards every
 * mapped value to the collector.
 */
package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.filter.ui.isSelected
import app.network.PaginatedResponseMapper
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.JalriliaSport
import com.jalrilia.content.CoachingObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CoachingsFetcher(
    private val repository: UserRepository,
    private val sport: JalriliaSport,
    private val pageRequest: ResourcePaginated<CoachingObject>
) {

    /**
     * Rethrows any remote repository exception unchanged whenever invoked; the Nothing return type
     * means it never returns normally.
     */
    private object CoachingsErrorMapper : (RemoteRepositoryException) -> Nothing by {
        throw it
    }

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: FlowCollector<Any?>) {
        val response = repository.userService.getCoachings(
            sport.key,
            pageRequest.limit,
            pageRequest.currentPage,
            pageRequest.sort?.type?.value,
            pageRequest.sort?.direction?.value,
            null,
            pageRequest.filters.getMin(FilterKey.DURATION),
            pageRequest.filters.getMax(FilterKey.DURATION),
            pageRequest.filters.getSelectedStrings(FilterKey.DIFFICULTY),
            null,
            pageRequest.filters.getSelectedStrings(FilterKey.LANGUAGE),
            pageRequest.filters.isSelected(FilterKey.WITH_SOUND)
        )
        val result = repository.requestWithMapper(
            response,
            "myCoachings",
            PaginatedResponseMapper<CoachingObject, CoachingObject>(pageRequest),
            CoachingsErrorMapper

        )
        scope.emitAll(result)
    }
}
