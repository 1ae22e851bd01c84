/*
 * Gives like-related remote calls access to the social, training and event services on top of
 * RemoteRepository. Its one flow builder passes its arguments and the repository itself to a
 * FetchWhoLikedAction, and that action's invoke runs as the body of the returned cold flow.
 */
package app.likes

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.feed.SocialApi
import activities.TrainingApi
import app.network.RemoteRepository
import app.ResourcePaginated
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The three services are public so that flow bodies that receive this repository can call them;
 * ToggleWorkoutLikeCoroutine does this through userService.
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

    /**
     * The next page of the users who liked the content [contentId] of [type] (a ContentType
     * value), after the pages that [request] holds.
     */
    fun toggleLike(
        type: String,
        contentId: Int,
        secondContentId: Int?,
        request: ResourcePaginated<UserObject>,
        userId: Int,
    ): Flow<Any?> = flow(FetchWhoLikedAction(type, this, contentId, secondContentId, request, userId)::invoke)
}
