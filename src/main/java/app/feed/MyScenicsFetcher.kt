/*
 * Fetches one page of the user's scenics, optionally narrowed to a sport, and emits the mapped
 * result into the collector passed to invoke. Paging, sort and the duration, distance, positive
 * slope, quality and difficulty filters all come from the page request, which also seeds the
 * paginated mapper handed to the repository.
 */
package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.network.PaginatedResponseMapper
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MyScenicsFetcher(
    private val repository: UserRepository,
    private val sport: JalriliaSport?,
    private val pageRequest: ResourcePaginated<ScenicObject>
) {

    /**
     * Rethrows remote repository exceptions unchanged; the Nothing return type means it never
     * returns normally.
     */
    private object MyScenicsErrorMapper : (RemoteRepositoryException) -> Nothing by {
        throw it
    }

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: FlowCollector<ResourcePaginated<ScenicObject>>) {
        // A null sport sends a null sport key, and a page request without sort sends null sort
        // type and direction; the four arguments between the distance and slope ranges are always
        // passed as null.
        val response = repository.userService.getScenics(
            sport?.key,
            pageRequest.limit,
            pageRequest.currentPage,
            pageRequest.sort?.type?.value,
            pageRequest.sort?.direction?.value,
            pageRequest.filters.getMin(FilterKey.DURATION),
            pageRequest.filters.getMax(FilterKey.DURATION),
            pageRequest.filters.getMin(FilterKey.DISTANCE),
            pageRequest.filters.getMax(FilterKey.DISTANCE),
            null,
            null,
            null,
            null,
            pageRequest.filters.getMin(FilterKey.POSITIVE_SLOPE),
            pageRequest.filters.getMax(FilterKey.POSITIVE_SLOPE),
            pageRequest.filters.getSelectedStrings(FilterKey.QUALITY),
            pageRequest.filters.getSelectedStrings(FilterKey.DIFFICULTY)
        )
        val result = repository.requestWithMapper(
            response,
            "getMyScenics",
            PaginatedResponseMapper<ScenicObject, ScenicObject>(pageRequest),
            MyScenicsErrorMapper

        )
        scope.emitAll(result)
    }
}
