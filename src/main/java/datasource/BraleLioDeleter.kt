/*
 * Sends the delete request for one challenge id through the challenge service and passes the
 * results of requestUnit to the collector; an error response is rethrown.
 */
package datasource

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BraleLioDeleter internal constructor(
    private val dataSource: BraleLioDataStore,
    private val challengeId: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = dataSource.braleLioService.deleteChallenge(challengeId)
        collector.emitAll(
            dataSource.requestUnit(response, "deleteBraleLio") {
                throw it
            }
        )
    }
}
