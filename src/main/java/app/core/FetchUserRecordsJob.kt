package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Fetches another user's records (the same summary as FetchMyRecordsJob, for [userId]).
 */
class FetchUserRecordsJob(
    private val api: TrainingTab,
    private val userId: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = api.trainingService.getUserActivityRecords(userId)
        collector.emitAll(api.requestFlow(response, "fetchUserRecords", onErrorResponse = { throw it }))
    }
}
