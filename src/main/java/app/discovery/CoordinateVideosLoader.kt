/*
 * Searches scenic videos of one sport around a list of coordinates and re-emits the paged results
 * into the given collector. load reads paging, sort and filter values from the query and sends
 * them to the scenic service search with a "region" location. It then passes the response to the
 * owner's mapped request helper, with a PaginatedMapper built from the query and resultMapper, and
 * emits that flow in full.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.filter.ui.isSelected
import app.network.PaginatedMapper
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject

internal class CoordinateVideosLoader(
    private val owner: VideoRepository,
    private val limit: Int?,
    private val query: ResourcePaginated<Any?>,
    private val sport: JalriliaSport,
    private val coordinates: List<Double>,
    private val resultMapper: (ScenicObject) -> Any
) {
    suspend fun load(scope: FlowCollector<Any?>) {
        val service = owner.scenicVideoService
        // An explicit limit wins over the query's own limit, so a limit of 10 with query.limit 25
        // requests 10 items per page.
        val pageSize = limit ?: query.limit
        // Sort type and direction are both null when the query has no sort, and they are then sent
        // as null.
        val sortBy = query.sort?.type?.value
        val order = query.sort?.direction?.value
        val sportType = sport.value
        // This uses Kotlin's list formatting, so listOf(45.5, 6.2) becomes "[45.5, 6.2]".
        val coordinateString = coordinates.toString()
        val filters = query.filters
        // The exclude-completed filter is sent as 1 or 0 and the sound filter as "true" or
        // "false"; either one stays null when isSelected returns null.
        val value = service.searchScenics(
            null,
            sportType,
            pageSize,
            query.currentPage,
            sortBy,
            order,
            filters.getMin(FilterKey.DURATION),
            filters.getMax(FilterKey.DURATION),
            filters.getMin(FilterKey.DISTANCE),
            filters.getMax(FilterKey.DISTANCE),
            filters.getMin(FilterKey.AVERAGE_SPEED),
            filters.getMax(FilterKey.AVERAGE_SPEED),
            filters.getMin(FilterKey.AVERAGE_POWER),
            filters.getMax(FilterKey.AVERAGE_POWER),
            filters.getMin(FilterKey.POSITIVE_SLOPE),
            filters.getMax(FilterKey.POSITIVE_SLOPE),
            filters.getSelectedStrings(FilterKey.QUALITY),
            filters.getSelectedStrings(FilterKey.DIFFICULTY),
            tagIds = filters.getSelectedStrings(FilterKey.TAG),
            excludeComplete = filters.isSelected(FilterKey.EXCLUDE_COMPLETED)?.let { if (it) 1 else 0 },
            soundAvailable = filters.isSelected(FilterKey.WITH_SOUND)?.toString(),
            locationType = "region",
            location = coordinateString,
        )
        val flow = owner.requestMappedWithDefaults(
            response = value,
            function = "fetchVideosByCoordinates",
            mapper = PaginatedMapper<ScenicObject, Any>(query, resultMapper),
            onErrorResponse = CoordinateVideosErrorHandler.instance,
        )
        scope.emitAll(flow)
    }
}
