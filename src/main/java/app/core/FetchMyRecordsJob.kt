/*
 * Requests the current user's activity records with no parameters and re-emits the resulting
 * request flow into the collector it is invoked with.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchMyRecordsJob(
    private val api: TrainingTab,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = api.trainingService.getMyActivityRecords()
        // Remote failures are rethrown to the collector
        collector.emitAll(api.requestFlow(response, "fetchMyRecords", onErrorResponse = { throw it }))
    }
}
