/*
 * Fetches the subscription for this device. collect reads the device identifier, gets the response
 * from subscriptionService and wraps it with requestFlow, where GetSubscriptionErrorHandler logs a
 * failure and rethrows. Each container then passes through GetSubscriptionSuccessHandler before
 * the collector gets it.
 */
package app.subscription

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import app.network.RemoteRepository

class GetSubscriptionCall(
    private val repositoryRef: SubscriptionRepository,
) {
    suspend fun collect(collector: FlowCollector<SubscriptionContainer>) {
        val deviceId = repositoryRef.cacheStore.getDeviceIdentifier()
        val response = repositoryRef.subscriptionService.getSubscription(deviceId)
        val errorHandler = GetSubscriptionErrorHandler(repositoryRef)
        val flow = repositoryRef.requestFlow<SubscriptionContainer, SubscriptionContainer>(
            response = response,
            function = "getSubscription",
            onErrorResponse = errorHandler,
            args = RemoteRepository.RemoteRepositoryParams(
                repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        val successHandler = GetSubscriptionSuccessHandler(repositoryRef)
        // onEach runs the handler before emitting, so application state is updated before any
        // downstream collector sees the container.
        collector.emitAll(flow.onEach { successHandler(it) })
    }
}
