/*
 * Exposes map-mode queries from a remote API as cold Flows, each wrapping one service call in a
 * request helper inherited from RemoteRepository. recentlyTrained and weeklyMapMode emit plain
 * lists through requestFlow. recommendedForMe and searchPagingSource take page, limit, sort and
 * filters from a ResourcePaginated and pass the response through a PaginatedResponseMapper built
 * from that same object. Every call site uses the same rethrowing error handler.
 */
package catalog.maps

import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.mapmode.api.MapModeApi
import app.network.PaginatedResponseMapper
import app.network.RemoteRepository
import com.jalrilia.content.MapModeObject
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class MapRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    private val mapModeService: MapModeApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    /**
     * Fixed identifier handed to the RemoteRepository base class through this override; the
     * per-call function strings label the individual requests.
     */
    override fun repositoryName(): String {
        return "MapRepository"
    }

    /**
     * Returns maps trained recently by the user.
     */
    fun recentlyTrained(sportType: JalriliaSport): Flow<List<MapModeObject>> = flow {
        // Errors passed to onErrorResponse are rethrown into the collector instead of being swallowed.
        emitAll(
            requestFlow(
                response = mapModeService.getLastTrainedMapModes(sport = sportType.apiName, limit = null),
                function = "fetchRecentlyTrained",
                onErrorResponse = { throw it }
            )
        )
    }

    /**
     * Returns the weekly map modes.
     */
    fun weeklyMapMode(sportType: JalriliaSport): Flow<List<MapModeObject>> = flow {
        // Same shape as recentlyTrained: limit is sent as null, and because the service call sits
        // inside the flow builder it runs only when the flow is collected, once per collection.
        emitAll(
            requestFlow(
                response = mapModeService.getWeeklyMapModes(sport = sportType.apiName, limit = null),
                function = "getWeeklyMapMode",
                onErrorResponse = { throw it }
            )
        )
    }

    /**
     * Returns maps recommended for the user.
     */
    fun recommendedForMe(
        sportType: JalriliaSport,
        pagingParams: ResourcePaginated<MapModeObject>
    ): Flow<ResourcePaginated<MapModeObject>> {
        // Each collection of this cold flow issues a fresh request for the page and limit held in
        // pagingParams.
        return flow {
            // The mapper receives the same pagingParams that supplied page and limit, and the
            // trailing lambda is the rethrowing error handler.
            emitAll(
                requestWithMapper(
                    response = mapModeService.getRecommendedMapModes(
                        sport = sportType.apiName,
                        page = pagingParams.currentPage,
                        limit = pagingParams.limit
                    ),
                    function = "recommendedForMe",
                    mapper = PaginatedResponseMapper(pagingParams)
                ) { throw it }
            )
        }

    }


    /**
     * With no sort, both sort type and sort direction are sent as null; distance and
     * positive-slope bounds are taken from the filters by FilterKey.
     */
    fun searchPagingSource(
        sport: JalriliaSport,
        search: String,
        pagingParams: ResourcePaginated<MapModeObject>
    ): Flow<ResourcePaginated<MapModeObject>> {
        return flow {
            // Sort and filters are read inside the builder, so their values are taken at
            // collection time rather than when the flow is created.
            val sort = pagingParams.sort
            val filters = pagingParams.filters
            emitAll(
                requestWithMapper(
                    response = mapModeService.searchMapModes(
                        term = search,
                        sport = sport.apiName,
                        limit = pagingParams.limit,
                        page = pagingParams.currentPage,
                        sortType = sort?.type?.value,
                        sortDirection = sort?.direction?.value,
                        minDistance = filters.getMin(FilterKey.DISTANCE),
                        maxDistance = filters.getMax(FilterKey.DISTANCE),
                        minPositiveSlope = filters.getMin(FilterKey.POSITIVE_SLOPE),
                        maxPositiveSlope = filters.getMax(FilterKey.POSITIVE_SLOPE),
                    ),
                    function = "search",
                    mapper = PaginatedResponseMapper(pagingParams)
                ) { throw it }
            )
        }
    }

}
