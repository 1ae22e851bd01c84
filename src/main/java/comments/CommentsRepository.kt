/*
 * Groups the remote services that comment fetching draws on and hands monitoring, config and the
 * session store to the RemoteRepository base. The service properties are public so extension
 * functions such as retrieveCommentVideo can pick among them by content type.
 */
package comments

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.feed.SocialApi
import app.legacy.JalriliaService
import app.mapmode.api.MapModeApi
import app.network.RemoteRepository
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.api.ScenicVideoService

class CommentsRepository(
        val jalriliaApi: JalriliaService,
        applicationMonitoring: ApplicationMonitoring,
        jalriliaContext: AppConfig,
        tokenManager: AuthSessionStore,
        val scenicVideoService: ScenicVideoService,
        val coachingVideoService: CoachingApi,
        val mapModeService: MapModeApi,
        val workoutService: WorkoutApi,
        val userService: SocialApi,
        val eventService: EventsApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager)
{
    /**
     * Supplies a fixed name to the base class.
     */
    override fun repositoryName(): String =
        "CommentsRepository"
}
