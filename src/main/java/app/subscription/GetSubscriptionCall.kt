package app.subscription

import Xh.H_2
import Xh.h_2
import kotlinx.coroutines.flow.FlowCollector
import app.network.RemoteRepository

class GetSubscriptionCall(
    private val repositoryRef: SubscriptionRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // The device identifier is read on every call and sent with the request.
        val deviceId = repositoryRef.cacheStore.getDeviceIdentifier()
        val response = repositoryRef.subscriptionService.getSubscription(deviceId)
        // Failures are logged before being rethrown.
        val errorHandler = GetSubscriptionErrorHandler(repositoryRef)
        val flow = repositoryRef.requestFlow(
            response = response,
            requestName = "getSubscription",
            errorMapper = errorHandler,
            params = RemoteRepository.RemoteRepositoryParams(
                4, repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        // Each fetched SubscriptionContainer updates application state and is logged.
        val successHandler = GetSubscriptionSuccessHandler(repositoryRef)
        h_2.h(collector)
        flow.collect(H_2.a(collector, successHandler::invoke))
    }
}
