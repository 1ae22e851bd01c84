package datasource

import com.jalrilia.api.personnalchallenge.BraleLio
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class BraleLioPoster internal constructor(
    private val dataSource: BraleLioDataStore,
    private val braleLio: BraleLio,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The challenge given at construction is sent as is, and each invoke posts it again;
        // errors passed to onError are rethrown.
        val response = dataSource.braleLioService.createChallenge(braleLio)
        collector.emitAll(
            dataSource.requestFlow(response, "postBraleLio", onErrorResponse = {
                throw it
            })
        )
    }
}
