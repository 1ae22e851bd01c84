/*
 * Repository for subscription requests, built on RemoteRepository. It holds the subscription API,
 * the device identifier provider and the application state handler, which the call classes in this
 * package read through repositoryRef. getSubscription returns a cold flow, so nothing is requested
 * until it is collected, and each collection runs a new GetSubscriptionCall.
 */
package app.subscription

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.RemoteRepository
import app.network.SubscriptionApi
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubscriptionRepository(
    val subscriptionService: SubscriptionApi,
    val applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    sessionManager: AuthSessionStore,
    val cacheStore: DeviceIdentifierProvider,
    val applicationStateHandler: ApplicationStateHandler,
) : RemoteRepository(
    applicationMonitoring,
    jalriliaContext,
    sessionManager,
) {

    override fun repositoryName(): String = "SubscriptionRepository"

    /** The user's subscription, requested once the flow is collected. */
    fun getSubscription(): Flow<SubscriptionContainer> = flow(GetSubscriptionCall(this)::collect)
}
