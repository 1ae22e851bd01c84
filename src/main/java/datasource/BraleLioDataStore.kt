package datasource

import app.api.challenge.ChallengeApi
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler

/**
 * Only braleLioService is kept, internal so the loader, poster and deleter in this
 * package can call it.
 */
class BraleLioDataStore(
    internal val braleLioService: ChallengeApi,
    applicationStateHandler: ApplicationStateHandler,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    sessionManager: AuthSessionStore,
) : RemoteRepository(
    monitoring = applicationMonitoring,
    jalriliaContext = jalriliaContext,
    tokenManager = sessionManager,
) {
    /**
     * Fixed name reported to RemoteRepository for this repository.
     */
    override fun repositoryName() = "BraleLioDataStore"
}
