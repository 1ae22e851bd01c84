/*
 * Fetches the active campaign from the advertisement service and passes each value requestFlow
 * yields to the given collector, rethrowing any error response.
 */
package datasource

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ActiveCampaignLoader internal constructor(
    private val dataSource: AdvertisementDataSource,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = dataSource.advertisementService.getActiveCampaign()
        collector.emitAll(
            dataSource.requestFlow(response, "activeCampaign", onErrorResponse = {
                throw it
            })
        )
    }
}
