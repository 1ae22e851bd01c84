package datasource

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BraleLioLoader internal constructor(
    private val dataSource: BraleLioDataStore,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = dataSource.braleLioService.getChallenge()
        // Any error passed to onError is rethrown, so a failure propagates to the caller of
        // invoke.
        collector.emitAll(
            dataSource.requestFlow(response, "getBraleLio", onErrorResponse = {
                throw it
            })
        )
    }
}
