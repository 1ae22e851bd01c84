/*
 * Sends a subscription for the given event through the advertisement service and passes each value
 * requestFlow yields to the collector; an error response is rethrown to the caller of invoke.
 */
package datasource

import com.jalrilia.api.advertisement.SubscribeEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SubscribeEventCampaignLoader internal constructor(
    private val dataSource: AdvertisementDataSource,
    private val subscribeEvent: SubscribeEvent,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = dataSource.advertisementService.subscribeEvent(subscribeEvent)
        collector.emitAll(
            dataSource.requestFlow(response, "activeCampaign", onErrorResponse = {
                throw it
            })
        )
    }
}
