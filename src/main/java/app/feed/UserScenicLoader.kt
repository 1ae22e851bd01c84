package app.feed

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.network.PaginatedResponseMapper
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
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
    suspend fun fetch(scope: FlowCollector<ResourcePaginated<ScenicObject>>) {
        val userService = client.userService

        // Average-speed and average-power bounds are always sent as null. Only the duration, distance,
        // positive-slope, quality and difficulty filters reach this request. A null sport sends no
        // sport, and a null sort sets both sortBy and order to null. The mapper uses the same
        // filter that built the query.
        val flow = client
            .requestWithMapper(
                userService.getUserScenics(
                    userId = userId,
                    sport = sport?.value,
                    limit = filter.limit,
                    page = filter.currentPage,
                    sortType = filter.sort?.type?.value,
                    sortDirection = filter.sort?.direction?.value,
                    minDuration = filter.filters.getMin(FilterKey.DURATION),
                    maxDuration = filter.filters.getMax(FilterKey.DURATION),
                    minDistance = filter.filters.getMin(FilterKey.DISTANCE),
                    maxDistance = filter.filters.getMax(FilterKey.DISTANCE),
                    minAvgSpeed = null,
                    maxAvgSpeed = null,
                    minAvgPower = null,
                    maxAvgPower = null,
                    minPositiveSlope = filter.filters.getMin(FilterKey.POSITIVE_SLOPE),
                    maxPositiveSlope = filter.filters.getMax(FilterKey.POSITIVE_SLOPE),
                    qualities = filter.filters.getSelectedStrings(FilterKey.QUALITY),
                    difficulties = filter.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                ),
                function = "getUserScenic",
                mapper = PaginatedResponseMapper<ScenicObject, ScenicObject>(filter),
            ) { e -> throw e }
        scope.emitAll(flow)
    }
}
