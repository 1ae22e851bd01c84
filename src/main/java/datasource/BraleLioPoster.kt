/*
 * Creates a challenge by sending the given BraleLio to the challenge service and passes whatever
 * requestFlow yields to the collector, rethrowing any error response.
 */
package datasource

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.personnalchallenge.BraleLio
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BraleLioPoster internal constructor(
    private val dataSource: BraleLioDataStore,
    private val braleLio: BraleLio,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The unchecked cast gives requestFlow the answer as a plain
        // JalriliaApiResponse<BraleLioResponse>, as BraleLioLoader does for getChallenge.
        @Suppress("UNCHECKED_CAST")
        val response = dataSource.braleLioService.createChallenge(braleLio) as ApiResponse<JalriliaApiResponse<BraleLioResponse>>
        collector.emitAll(
            dataSource.requestFlow(response, "postBraleLio", onErrorResponse = {
                throw it
            })
        )
    }
}
