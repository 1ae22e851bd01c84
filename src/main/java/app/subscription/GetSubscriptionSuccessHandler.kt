/*
 * Runs on each fetched subscription: it stores the subscription through applicationStateHandler,
 * then logs a success message containing subscription.summarize(). The state update comes first,
 * so if it throws, nothing is logged.
 */
package app.subscription

import app.core.ApplicationMonitoring.ApplicationMonitoringLogger

internal class GetSubscriptionSuccessHandler(
    private val repositoryRef: SubscriptionRepository,
) {
    suspend operator fun invoke(subscription: SubscriptionContainer) {
        repositoryRef.applicationStateHandler.updateSubscription(subscription)
        val summary = subscription.summarize()
        val message = "[RetrieveSubscription] Succeed - Subscription status : $summary"
        ApplicationMonitoringLogger.log(
            repositoryRef.applicationMonitoring,
            message,
        )
    }
}
