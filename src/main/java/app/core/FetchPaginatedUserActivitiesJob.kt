/*
 * Loads one page of a given user's sessions with parts, creator and start platform included,
 * filtered by optional sport and date bounds. It re-emits the response after mapping it through a
 * paginated mapper on pageRef.
 */
package app.core

import app.ResourcePaginated
import logging.AppLogger
import app.network.PaginatedResponseMapper
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.Session
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchPaginatedUserActivitiesJob(
    private val api: TrainingTab,
    private val pageRef: ResourcePaginated<Session>,
    private val sport: JalriliaSport?,
    private val userId: Int,
    private val minDate: Int?,
    private val maxDate: Int?,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        AppLogger.logger.info("fetchPaginatedUserActivities ")
        // The page requested is pageRef.currentPage at call time, and a null sport passes a null
        // sport type.
        val response =
            api.trainingService.getUserSessions(
                userId = userId,
                page = pageRef.currentPage,
                includePart = true,
                includeCreator = true,
                includeStartPlatform = true,
                sportType = sport?.key,
                date_from = minDate,
                date_to = maxDate,
            )
        val useCase = PaginatedResponseMapper<Session, Session>(pageRef)
        // Remote failures are rethrown to the collector
        val apiFlow = api.requestWithMapper(response, "fetchPaginatedUserActivities", useCase) { throw it }
        // Returning emitAll is the same as calling it, since the function returns Unit.
        return collector.emitAll(apiFlow)
    }
}
