package activities

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository

/**
 * Exposes activitiesService so use cases make calls themselves and pass the responses to the
 * inherited request helpers.
 */
class ActivitiesRepository2(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext : AppConfig,
    tokenManager : AuthSessionStore,
    val activitiesService: TrainingApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String {
        return "ActivitiesRepository"
    }
}
