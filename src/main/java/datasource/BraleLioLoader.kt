package datasource

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BraleLioLoader internal constructor(
    private val dataSource: BraleLioDataStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The service declares the body nullable (no challenge yet); requestFlow reports an empty
        // body as EmptySuccessfulResponseException, so the answer is read as a plain one here.
        @Suppress("UNCHECKED_CAST")
        val response = dataSource.braleLioService.getChallenge() as ApiResponse<JalriliaApiResponse<BraleLioResponse>>
        // Any error passed to onError is rethrown, so a failure propagates to the caller of
        // invoke.
        collector.emitAll(
            dataSource.requestFlow(response, "getBraleLio", onErrorResponse = {
                throw it
            })
        )
    }
}
