/*
 * Writes a debug log line with the summary of each newly created subscription.
 */
package app.subscription

import timber.log.Timber

class CreateSubscriptionLogger {
    suspend operator fun invoke(subscription: SubscriptionContainer) {
        Timber.tag("InAppSubscription")
        Timber.d("Subscription created : %s", subscription.summarize())
    }
}
