/*
 * Logs a subscription-flow failure at error level under the InAppSubscription tag and rethrows it
 * so the flow still fails.
 */
package app.subscription

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class SubscriptionFlowErrorLogger {
    suspend operator fun invoke(collector: FlowCollector<Any>, error: Throwable) {
        Timber.tag("InAppSubscription")
        Timber.e(error, "Error during the subscription flow")
        throw error
    }
}
