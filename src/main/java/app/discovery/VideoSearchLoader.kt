/*
 * Runs a paginated video search over scenic or coaching videos and emits the mapped results into a
 * collector. Page size, current page, sort and filters come from the query, while sport and
 * keyword come from the constructor. The content kind picks the service method. Each branch wraps
 * the call in requestWithMapper with a PaginatedResponseMapper built from the same query and
 * rethrows error responses. A null or unhandled content kind throws NotImplementedError before any
 * service method is called.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.filter.ui.isSelected
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.video.ScenicObject

/**
 * The constructor accepts a null content, but search rejects it through the else branch.
 */
class VideoSearchLoader(
    private val content: JalriliaContent?,
    private val repository: VideoRepository,
    private val query: ResourcePaginated<ScenicObject>,
    private val sport: JalriliaSport,
    private val keyword: String?,
) {
    /**
     * The flow is chosen first and collected once at the end, so both branches share a single
     * collect call. Sort and filters are read from the query only once.
     */
    suspend fun search(collector: FlowCollector<Any?>) {
        val sort = query.sort
        val filters = query.filters
        val flow = when (content) {
            // The arguments up to the difficulties are positional, so their order must match searchScenics. The
            // exclude-completed flag is sent as 1 or 0 and the sound flag as "true" or "false". An
            // unset filter stays null in both. A null sort leaves both sort values null.
            JalriliaContent.SCENIC ->
                repository.requestWithMapper(
                    response = repository.scenicVideoService.searchScenics(
                        keyword,
                        sport.value,
                        query.limit,
                        query.currentPage,
                        sort?.type?.value,
                        sort?.direction?.value,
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
                    ),
                    function = "searchScenicVideos",
                    mapper = PaginatedResponseMapper(query),
                    onErrorResponse = { throw it },
                )

            // Coaching search takes a different positional argument set: the seventh argument is
            // always null, and only the duration, difficulty, equipment type, language and sound
            // filters are sent. Any other filter keys in the query are ignored here. Unlike the
            // scenic branch, the sound flag passes through as the nullable Boolean from isSelected
            // rather than as a string.
            JalriliaContent.COACHING ->
                repository.requestWithMapper(
                    response = repository.coachingVideoService.getAllCoaching(
                        keyword,
                        sport.value,
                        query.limit,
                        query.currentPage,
                        sort?.type?.value,
                        sort?.direction?.value,
                        null,
                        filters.getMin(FilterKey.DURATION),
                        filters.getMax(FilterKey.DURATION),
                        filters.getSelectedStrings(FilterKey.DIFFICULTY),
                        filters.getSelectedStrings(FilterKey.EQUIPMENT_TYPE),
                        filters.getSelectedStrings(FilterKey.LANGUAGE),
                        filters.isSelected(FilterKey.WITH_SOUND),
                    ),
                    function = "coachingVideoService",
                    mapper = PaginatedResponseMapper(query),
                    onErrorResponse = { throw it },
                )

            else -> throw NotImplementedError("VideoRepository.searchVideos do not handle $content")
        }
        // Suspends until the selected flow completes. An exception thrown by onErrorResponse
        // propagates out of search to its caller.
        flow.collect(collector)
    }
}
