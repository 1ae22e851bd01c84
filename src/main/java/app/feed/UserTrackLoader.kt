package app.feed

import Xh.g_2
import Xh.h_2
import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.network.PaginatedResponseMapper
import app.network.requestWithMapper
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.JalriliaSport

class UserTrackLoader(
    private val userId: Int,
    private val client: UserRepository,
    private val sport: JalriliaSport?,
    private val filter: ResourcePaginated<MapModeObject>,
) {
    /**
     * Requests one page of this user's tracks. Only the distance and positive-slope bounds from
     * filter are sent.
     */
    suspend fun fetch(scope: g_2<ResponseResult<PaginationResponse<AppContentObject>>>) {
        val userService = client.userService
        // A null sport or sort leaves the matching parameters null. The mapper uses the same
        // filter as the query, and the error handler only rethrows.
        val flow = client
            .requestWithMapper(
                userService.getUserMapModes(
                    id = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    offset = filter.currentPage,
                    sortBy = filter.sort?.type?.value,
                    order = filter.sort?.direction?.value,
                    minLength = filter.filters.getMin(FilterKey.DISTANCE),
                    maxLength = filter.filters.getMax(FilterKey.DISTANCE),
                    minPositiveSlope = filter.filters.getMin(FilterKey.POSITIVE_SLOPE),
                    maxPositiveSlope = filter.filters.getMax(FilterKey.POSITIVE_SLOPE),
                ),
                methodName = "getUserTrack",
                mapper = PaginatedResponseMapper(filter),
            ) { e -> throw e }
        h_2.g(flow, scope)
    }
}
