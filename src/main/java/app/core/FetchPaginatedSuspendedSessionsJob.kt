/*
 * Fetches one page of resumable activities of the given content type, fifteen per page. It
 * re-emits the flow produced by mapping the response with a paginated mapper bound to pageRef.
 */
package app.core

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.ContentType
import com.jalrilia.training.TrainingDetailsModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchPaginatedSuspendedSessionsJob(
    private val api: TrainingTab,
    private val page: Int,
    private val contentType: ContentType,
    private val pageRef: ResourcePaginated<TrainingDetailsModel>,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The page number comes from the constructor argument, not from pageRef, so the two can
        // differ.
        val response =
            api.trainingService.getResumableActivities(
                size = 15,
                sportType = null,
                page = page,
                locale = null,
                contentType = contentType.value,
                format = null,
            )
        // Remote failures are rethrown to the collector
        val x = api.requestWithMapper(response, "fetchPaginatedSuspendedSessions", PaginatedResponseMapper(pageRef)) { throw it }
        collector.emitAll(x)
    }
}
