/*
 * Loads one page of a user's map-mode tracks and emits it to a caller-supplied collector. The
 * paginated object given at construction supplies limit, page, sort and filters to a
 * getUserMapModes request. The same object also builds the PaginatedResponseMapper that the client
 * applies to the response.
 */
package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.network.PaginatedResponseMapper
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UserTrackLoader(
    private val userId: Int,
    private val client: UserRepository,
    private val sport: JalriliaSport?,
    private val filter: ResourcePaginated<MapModeObject>,
) {
    suspend fun fetch(scope: FlowCollector<ResourcePaginated<MapModeObject>>) {
        val userService = client.userService
        // Only the distance and positive-slope ranges are taken from the filters. A null sport
        // sends no sport, and a null sort leaves both sortType and sortDirection null. The
        // trailing lambda rethrows any error.
        val flow = client
            .requestWithMapper(
                userService.getUserMapModes(
                    userId = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    page = filter.currentPage,
                    sortType = filter.sort?.type?.value,
                    sortDirection = filter.sort?.direction?.value,
                    minDistance = filter.filters.getMin(FilterKey.DISTANCE),
                    maxDistance = filter.filters.getMax(FilterKey.DISTANCE),
                    minPositiveSlope = filter.filters.getMin(FilterKey.POSITIVE_SLOPE),
                    maxPositiveSlope = filter.filters.getMax(FilterKey.POSITIVE_SLOPE),
                ),
                function = "getUserTrack",
                mapper = PaginatedResponseMapper<MapModeObject, MapModeObject>(filter),
            ) { e -> throw e }
        scope.emitAll(flow)
    }
}
