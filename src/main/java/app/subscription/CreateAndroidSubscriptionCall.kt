package app.subscription

import Xh.B_2
import Xh.h_2
import Xh.w_2
import Xh.z_2
import app.core.JalriliaProduct
import kotlinx.coroutines.flow.FlowCollector
import app.network.RemoteRepository

class CreateAndroidSubscriptionCall(
    private val repositoryRef: SubscriptionRepository,
    private val productCode: String,
    private val plan: JalriliaProduct,
    private val receiptToken: String,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // The service takes the plan id, not the JalriliaProduct itself.
        val planId = plan.id
        val response = repositoryRef.subscriptionService.createAndroidSubscription(
            productCode, planId, receiptToken,
        )
        // requestFlow, not executeUnit: the refresh receives an AndroidSubscriptionResponse rather
        // than Unit.
        val flow = repositoryRef.requestFlow(
            response = response,
            requestName = "createAndroidSubscription",
            errorMapper = CreateAndroidSubscriptionErrorMapper,
            params = RemoteRepository.RemoteRepositoryParams(
                4, repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        // After creation, the subscription is fetched again through GetSubscriptionCall.
        val refresh = CreateAndroidSubscriptionRefresh(repositoryRef)
        val bufferSize = B_2.a
        h_2.h(collector)
        val safeCollector = z_2(collector)
        flow.collect(w_2.a(safeCollector, refresh::invoke))
    }
}
