package app.challenge.ui

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import datasource.BraleLioDataStore
import app.network.RemoteRepository
import kotlinx.coroutines.flow.Flow

/**
 * The base class takes monitoring first and config second, which is not the order the constructor
 * declares them.
 */
internal class BraleLioRepository(
    jalriliaContext: AppConfig,
    monitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    private val braleLioService: BraleLioDataStore
) : RemoteRepository(monitoring, jalriliaContext, tokenManager) {

    override fun repositoryName() = "BraleLioRepository"

    fun fetchChallenge(challengeId:Int): Flow<Unit> =
        braleLioService.deleteChallenge(challengeId)
}
