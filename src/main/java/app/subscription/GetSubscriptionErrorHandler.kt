/*
 * Error handler for getSubscription: logs "[RetrieveSubscription] Failed" to application
 * monitoring, then rethrows the same exception unchanged, so with its Nothing type it never
 * returns normally.
 */
package app.subscription

import com.jalrilia.api.RemoteRepositoryException
import app.core.ApplicationMonitoring.ApplicationMonitoringLogger

internal class GetSubscriptionErrorHandler(
    private val repositoryRef: SubscriptionRepository,
) : (RemoteRepositoryException) -> Nothing {
    override fun invoke(exception: RemoteRepositoryException): Nothing {
        ApplicationMonitoringLogger.log(
            repositoryRef.applicationMonitoring,
            "[RetrieveSubscription] Failed",
        )
        throw exception
    }
}
