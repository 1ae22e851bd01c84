/*
 * Exposes deletion of a challenge as a cold Flow by handing the injected data store and the
 * challenge id to a BraleLioDeleter. The other constructor arguments go straight to
 * RemoteRepository.
 */
package app.challenge.ui

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import datasource.BraleLioDataStore
import datasource.BraleLioDeleter
import app.network.RemoteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BraleLioRepository(
    jalriliaContext: AppConfig,
    monitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    val dataStore: BraleLioDataStore
) : RemoteRepository(monitoring, jalriliaContext, tokenManager) {

    override fun repositoryName() = "BraleLioRepository"

    /**
     * Nothing runs until the flow is collected, and each collection builds a new deleter and gives
     * it this flow's collector.
     */
    fun deleteChallenge(challengeId:Int): Flow<Any?> =
        flow { BraleLioDeleter(dataStore, challengeId)(this) }
}
