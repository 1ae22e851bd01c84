/*
 * Fetches a user's activity summary for a year and month, optionally filtered by sport, and
 * re-emits the request flow into the caller's collector.
 */
package app.core

import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchActivitiesPerMonthJob(
    private val api: TrainingTab,
    private val year: Int,
    private val month: String,
    private val sport: JalriliaSport?,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // A null sport sends an empty key, not null.
        val response = api.trainingService.getUserActivitiesSummary(year, month, sport?.key ?: "")

        // Remote failures are rethrown to the collector
        collector.emitAll(api.requestFlow(response, "fetchActivitiesPerMonth", onErrorResponse = { throw it }))
    }
}
