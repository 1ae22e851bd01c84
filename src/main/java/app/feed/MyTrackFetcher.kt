/*
 * Fetches one page of the user's map-mode tracks and emits the mapped result into the collector
 * passed to invoke. Paging, sort and the distance and positive slope range filters come from the
 * page request, which also builds the paginated mapper given to the repository together with a
 * rethrowing error mapper.
 */
package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.network.PaginatedResponseMapper
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MyTrackFetcher(
    private val repository: UserRepository,
    private val pageRequest: ResourcePaginated<MapModeObject>
) {

    private object MyTrackErrorMapper : (RemoteRepositoryException) -> Nothing by {
        throw it
    }

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: FlowCollector<ResourcePaginated<MapModeObject>>) {
        // The first argument is always null here, and a page request without sort yields null sort
        // type and direction.
        val response = repository.userService.getMapModes(
            null,
            pageRequest.limit,
            pageRequest.currentPage,
            pageRequest.sort?.type?.value,
            pageRequest.sort?.direction?.value,
            pageRequest.filters.getMin(FilterKey.DISTANCE),
            pageRequest.filters.getMax(FilterKey.DISTANCE),
            pageRequest.filters.getMin(FilterKey.POSITIVE_SLOPE),
            pageRequest.filters.getMax(FilterKey.POSITIVE_SLOPE),
        )
        val result = repository.requestWithMapper(
            response,
            "getMyTrack",
            PaginatedResponseMapper<MapModeObject, MapModeObject>(pageRequest),
            MyTrackErrorMapper

        )
        scope.emitAll(result)
    }
}
