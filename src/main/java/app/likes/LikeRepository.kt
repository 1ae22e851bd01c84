package app.likes

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.feed.SocialApi
import activities.TrainingApi
import app.network.RemoteRepository

/**
 * The three services are public so request builders such as ToggleWorkoutLikeCoroutine can call
 * them directly.
 */
class LikeRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val userService: SocialApi,
    val activitiesService: TrainingApi,
    val eventService: EventsApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    override fun repositoryName(): String {
        return "LikeRepository"
    }
}
