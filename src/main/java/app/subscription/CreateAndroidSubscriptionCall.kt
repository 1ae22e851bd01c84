/*
 * Registers an Android purchase with the subscription service and then fetches the subscription
 * again. collect sends productCode, the plan's months and receiptToken, and wraps the response
 * with requestFlow under the name "createAndroidSubscription" with an error mapper that rethrows.
 * Each response is then swapped for a CreateAndroidSubscriptionRefresh flow, so the collector
 * receives SubscriptionContainer values instead of the creation response.
 */
package app.subscription

import app.core.StoreProduct
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import app.network.RemoteRepository

class CreateAndroidSubscriptionCall(
    private val repositoryRef: SubscriptionRepository,
    private val productCode: String,
    private val plan: StoreProduct,
    private val receiptToken: String,
) {
    /**
     * The opt-in is needed because flatMapConcat is marked experimental in kotlinx.coroutines.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun collect(collector: FlowCollector<SubscriptionContainer>) {
        // The service takes the months the plan covers (the duration), not the product itself.
        val planId = plan.months
        val response = repositoryRef.subscriptionService.createAndroidSubscription(
            productCode, planId, receiptToken,
        )
        // requestFlow, not executeUnit: the refresh receives a CreateSubscriptionResponse rather
        // than Unit.
        val flow = repositoryRef.requestFlow<CreateSubscriptionResponse?, CreateSubscriptionResponse>(
            response = response,
            function = "createAndroidSubscription",
            onErrorResponse = CreateAndroidSubscriptionErrorMapper,
            args = RemoteRepository.RemoteRepositoryParams(
                repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        val refresh = CreateAndroidSubscriptionRefresh(repositoryRef)
        // flatMapConcat collects one response's refresh flow to completion before taking the next,
        // so subscription fetches never overlap.
        collector.emitAll(flow.flatMapConcat { refresh(it) })
    }
}
