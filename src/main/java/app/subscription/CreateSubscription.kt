/*
 * Wraps the Android subscription-creation call for one product, purchase token and device in a
 * cold flow that logs each created subscription and logs, then rethrows, any failure; nothing runs
 * until the returned flow is collected.
 */
package app.subscription

import app.core.StoreProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class CreateSubscription(
    private val repository: SubscriptionBilling,
    private val product: StoreProduct,
    private val purchaseToken: String
) {
    suspend operator fun invoke(deviceId: String) : Flow<SubscriptionContainer> {
        val service = repository.subscriptionRepository
        val call = CreateAndroidSubscriptionCall(service, purchaseToken, product, deviceId)
        // catch guards only the call upstream of it, so an exception thrown inside onEach passes
        // through unlogged.
        return flow<SubscriptionContainer> { call.collect(this) }
            .catch { error ->
                CreateSubscriptionErrorLogger().invoke(this, error)
            }
            .onEach { subscription ->
                CreateSubscriptionLogger().invoke(subscription)
            }
    }
}
