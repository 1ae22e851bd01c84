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
    private val resultMapper: (ScenicObject) -> Any?
) {
    suspend fun load(scope: FlowCollector<Any?>) {
        val service = owner.scenicVideoService
        // An explicit limit overrides the query's own page size.
        val pageSize = limit ?: query.limit
        // With no sort set, both the sort field and the order stay null.
        val sortBy = query.sort?.type?.value
        val order = query.sort?.direction?.value
        val sportType = sport.value
        // Sent as the list's string form, so [45.1, 5.7] becomes "[45.1, 5.7]".
        val coordinateString = coordinates.toString()
        val filters = query.filters
        // Unset filters pass null. Exclude-completed is sent as 1 or 0, and with-sound as "true"
        // or "false".
        val value = ScenicVideoService.Defaults.searchVideos(
            service,
            null,
            sportType,
            pageSize,
            query.currentPage,
            sortBy,
            order,
            getMin(filters, FilterKey.DURATION),
            getMax(filters, FilterKey.DURATION),
            getMin(filters, FilterKey.DISTANCE),
            getMax(filters, FilterKey.DISTANCE),
            getMin(filters, FilterKey.AVERAGE_SPEED),
            getMax(filters, FilterKey.AVERAGE_SPEED),
            getMin(filters, FilterKey.AVERAGE_POWER),
            getMax(filters, FilterKey.AVERAGE_POWER),
            getMin(filters, FilterKey.POSITIVE_SLOPE),
            getMax(filters, FilterKey.POSITIVE_SLOPE),
            getSelectedStrings(filters, FilterKey.QUALITY),
            getSelectedStrings(filters, FilterKey.DIFFICULTY),
            getSelectedStrings(filters, FilterKey.TAG),
            isSelected(filters, FilterKey.EXCLUDE_COMPLETED)?.let { if (it) 1 else 0 },
            isSelected(filters, FilterKey.WITH_SOUND)?.toString(),
            "region",
            coordinateString,
            // mask of the parameters left at their defaults
            30670848
        )
        // Each returned ScenicObject is turned into a result by resultMapper, then paged against
        // the query.
        val flow = owner.requestMappedWithDefaults(
            response = value,
            function = "fetchVideosByCoordinates",
            mapper = PaginatedMapper<ScenicObject, Any?>(query, resultMapper),
            onErrorResponse = CoordinateVideosErrorHandler.instance,
        )
        scope.emitAll(flow)
    }
}
