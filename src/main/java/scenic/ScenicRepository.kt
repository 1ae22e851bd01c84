/*
 * Holds four service clients as public properties for callers to use directly, and passes the
 * monitoring, configuration and session store up to RemoteRepository; it adds no calls of its own.
 */
package scenic

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.api.ScenicVideoService
import likes.LikeApi

/** The scenic videos' repository, on the video, like, workout and coaching APIs. */
class ScenicRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val scenicVideoService: ScenicVideoService,
    val likeService: LikeApi,
    val workoutService: WorkoutApi,
    val coachingService: CoachingApi
) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {
    /**
     * A fixed string, so renaming the class leaves the reported name unchanged.
     */
    override fun repositoryName(): String = "ScenicRepository"
}
