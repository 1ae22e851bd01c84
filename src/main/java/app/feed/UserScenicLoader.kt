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
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject

class UserScenicLoader(
    private val userId: Int,
    private val client: UserRepository,
    private val sport: JalriliaSport?,
    private val filter: ResourcePaginated<ScenicObject>,
) {
    /**
     * Requests one page of this user's scenics, using the paging, sort and filter values held in
     * filter.
     */
    suspend fun fetch(scope: g_2<ResponseResult<PaginationResponse<AppContentObject>>>) {
        val userService = client.userService

        // Steps and average-speed bounds are always sent as null. Only the duration, distance,
        // positive-slope, quality and difficulty filters reach this request. A null sport sends no
        // sport, and a null sort sets both sortBy and order to null. The mapper uses the same
        // filter that built the query.
        val flow = client
            .requestWithMapper(
                userService.getUserScenics(
                    id = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    offset = filter.currentPage,
                    sortBy = filter.sort?.type?.value,
                    order = filter.sort?.direction?.value,
                    minDuration = filter.filters.getMin(FilterKey.DURATION),
                    maxDuration = filter.filters.getMax(FilterKey.DURATION),
                    minLength = filter.filters.getMin(FilterKey.DISTANCE),
                    maxLength = filter.filters.getMax(FilterKey.DISTANCE),
                    minSteps = null,
                    maxSteps = null,
                    minAverageSpeed = null,
                    maxAverageSpeed = null,
                    minPositiveSlope = filter.filters.getMin(FilterKey.POSITIVE_SLOPE),
                    maxPositiveSlope = filter.filters.getMax(FilterKey.POSITIVE_SLOPE),
                    qualities = filter.filters.getSelectedStrings(FilterKey.QUALITY),
                    difficulties = filter.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                ),
                methodName = "getUserScenic",
                mapper = PaginatedResponseMapper(filter),
            ) { e -> throw e }
        h_2.g(flow, scope)
    }
}
