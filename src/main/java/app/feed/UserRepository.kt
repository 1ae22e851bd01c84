package app.feed

import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Repository for user data requested from the remote user service.
 */
class UserRepository(val userService: SocialApi,
                     applicationMonitoring: ApplicationMonitoring,
                     jalriliaContext: AppConfig,
                     private val tokenManager: AuthSessionStore,
                     private val applicationStateHandler: ApplicationStateHandler,
                     deviceIdentifierProvider: DeviceIdentifierProvider,
                     ) :
    RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    /**
     * Overrides the tag declared by RemoteRepository.
     */
    override val TAG = "UserRepository"

    /**
     * Each returned flow is cold: the fetcher is built and run only when the flow is collected, so
     * every collection starts a fresh request.
     */
    fun fetchSportFlow(sportJalrilia: JalriliaSport, params: ResourcePaginated): Flow<List<ScenicRaw>> = flow {
        // this@UserRepository passes the repository, not the FlowCollector receiver of the flow
        // builder.
        MyScenicsFetcher(
            this@UserRepository,
            sportJalrilia,
            params,
        ).collect()
    }

    fun fetchProfileFlow(params: ResourcePaginated): Flow<List<ActivityRaw>> = flow {
        MyTrackFetcher(
            this@UserRepository,
            params,
        ).collect()
    }

    fun fetchSportSummaryFlow(sportJalrilia: JalriliaSport, params: ResourcePaginated): Flow<List<OngoingWorkoutRaw>> = flow {
        MyWorkoutsRequest(
            this@UserRepository,
            sportJalrilia,
            params,
        ).collect()
    }

    /**
     * The per-user loaders take userId first and pass order = null.
     */
    fun fetchUserFlow(userId: Int, params: ResourcePaginated): Flow<List<ScenicRaw>> = flow {
        UserScenicLoader(
            userId,
            this@UserRepository,
            order = null,
            params,
        ).collect()
    }

    fun fetchUserActivityFlow(userId: Int, params: ResourcePaginated): Flow<List<ActivityRaw>> = flow {
        UserTrackLoader(
            userId,
            this@UserRepository,
            order = null,
            params,
        ).collect()
    }

    fun fetchUserGoalsFlow(userId: Int, params: ResourcePaginated): Flow<List<OngoingWorkoutRaw>> = flow {
        UserWorkoutLoader(
            userId,
            this@UserRepository,
            order = null,
            params,
        ).collect()
    }


}
