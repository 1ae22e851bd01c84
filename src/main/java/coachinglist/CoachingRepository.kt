/*
 * Exposes the coaching and catalogue API clients as public properties and hands monitoring,
 * configuration and the session store straight to RemoteRepository; the only behaviour it adds is
 * its name.
 */
package coachinglist

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.network.RemoteRepository
import coaching.CoachingApi

/** The coaching videos' repository, on the coaching and catalogue APIs. */
class CoachingRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val coachingService: CoachingApi,
    val catalogService: SocialApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    override fun repositoryName(): String = "CoachingRepository"
}
