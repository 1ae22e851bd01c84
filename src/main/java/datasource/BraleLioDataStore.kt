package datasource

import app.api.challenge.ChallengeApi
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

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

    /** Deletes the challenge (BraleLioDeleter); nothing is sent until the flow is collected. */
    @Suppress("UNCHECKED_CAST")
    fun deleteChallenge(challengeId: Int): Flow<Unit> = flow { BraleLioDeleter(this@BraleLioDataStore, challengeId)(this as FlowCollector<Any?>) }
}
