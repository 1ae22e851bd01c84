/*
 * Loads one page of the current user's sessions, with parts, creator and start platform included
 * and optional date and sport filters. It maps the response through a paginated mapper tied to the
 * shared page reference before re-emitting it.
 */
package app.core

import app.ResourcePaginated
import logging.AppLogger
import app.network.PaginatedResponseMapper
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Session
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchPaginatedMyActivitiesJob(
    private val api: TrainingTab,
    private val pageRef: ResourcePaginated<Session>,
    private val minDate: Int?,
    private val maxDate: Int?,
    private val sport: JalriliaSport?,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        AppLogger.logger.info("fetchPaginatedMyActivities ")
        val response =
            api.trainingService.getSessions(
                page = pageRef.currentPage,
                includePart = true,
                includeCreator = true,
                includeStartPlatform = true,
                date_from = minDate,
                date_to = maxDate,
                sportType = sport?.key,
            )
        val apiFlow =
            api.requestMappedWithDefaults(
                response,
                "fetchPaginatedMyActivities",
                PaginatedResponseMapper(pageRef),
                onErrorResponse = { throw it },
            )

        collector.emitAll(apiFlow)
    }
}
