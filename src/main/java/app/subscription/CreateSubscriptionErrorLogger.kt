/*
 * Logs a subscription-creation failure at error level under the InAppSubscription tag, then
 * rethrows it so downstream collectors still fail.
 */
package app.subscription

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class CreateSubscriptionErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<SubscriptionContainer>, error: Throwable) {
        Timber.tag("InAppSubscription")
        Timber.e(error, "Error during subscription creation")
        throw error
    }
}
