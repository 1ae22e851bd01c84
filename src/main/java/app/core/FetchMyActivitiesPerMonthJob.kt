/*
 * Fetches the current user's activity summary for one month, optionally by sport, and re-emits the
 * request flow into the given collector. Unlike the per-user job, it sends no year.
 */
package app.core

import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchMyActivitiesPerMonthJob(
    private val api: TrainingTab,
    private val month: String,
    private val sport: JalriliaSport?,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = api.trainingService.getActivitiesSummary(month, sport?.key ?: "")

        // Remote failures are rethrown to the collector
        collector.emitAll(api.requestFlow(response, "fetchMyActivitiesPerMonth", onErrorResponse = { throw it }))
    }
}
