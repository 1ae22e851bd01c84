/*
 * Turns requests to the remote user service into cold Flows. Most methods build one loader or
 * request object inside a flow builder and hand it that builder's collector, so no request is made
 * until the flow is collected, and each collection starts a new one. The loaders receive the
 * repository itself, which gives them userService and request helpers such as requestUnit and
 * requestFlow. Paged methods take a ResourcePaginated and emit pages of the same element type.
 * fetchUserInfos and getCurrentUser share fetchUser's implementation.
 */
package app.feed

import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.PaginatedMapper
import app.network.RemoteRepository
import com.jalrilia.common.Author
import kotlinx.coroutines.flow.emitAll
import app.settings.ApplicationStateHandler
import app.Descriptor
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ScenicObject
import feed.ui.UserEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Repository for user data requested from the remote user service.
 */
class UserRepository(val userService: SocialApi,
                     applicationMonitoring: ApplicationMonitoring,
                     jalriliaContext: AppConfig,
                     tokenManager: AuthSessionStore,
                     val applicationStateHandler: ApplicationStateHandler,
                     deviceIdentifierProvider: DeviceIdentifierProvider,
                     ) :
    RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager) {

    /**
     * The repository's log tag.
     */
    val TAG = "UserRepository"

    override fun repositoryName(): String = "user"

    /** One page of the sport's coachings. */
    @Suppress("UNCHECKED_CAST")
    fun fetchCoachingsFlow(sport: JalriliaSport, pageRequest: ResourcePaginated<CoachingObject>): Flow<ResourcePaginated<CoachingObject>> =
        flow<Any?> { CoachingsFetcher(this@UserRepository, sport, pageRequest)(this) }.map { it as ResourcePaginated<CoachingObject> }

    fun fetchSportFlow(sportJalrilia: JalriliaSport?, params: ResourcePaginated<ScenicObject>): Flow<ResourcePaginated<ScenicObject>> = flow {
        // The fetcher object is called as a function with the flow's collector, so whatever it
        // emits becomes this flow's values. sportJalrilia may be null and is passed through
        // unchanged.
        MyScenicsFetcher(
            this@UserRepository,
            sportJalrilia,
            params,
        )(this)
    }

    fun fetchProfileFlow(params: ResourcePaginated<MapModeObject>): Flow<ResourcePaginated<MapModeObject>> = flow {
        MyTrackFetcher(
            this@UserRepository,
            params,
        )(this)
    }

    fun fetchSportSummaryFlow(activityType: JalriliaSport?, paginated: ResourcePaginated<Workout>): Flow<ResourcePaginated<Workout>> = flow {
        // This request is started through fetch(this) rather than by invoking the object, and the
        // collector is handed over in the same way.
        MyWorkoutsRequest(
            this@UserRepository,
            activityType,
            paginated,
        ).fetch(this)
    }

    /**
     * The per-user loaders take the user id ([pageIndex] in the callers' words) first and pass
     * sport = null.
     */
    fun fetchUserFlow(pageIndex: Int, paginated: ResourcePaginated<ScenicObject>): Flow<ResourcePaginated<ScenicObject>> = flow {
        UserScenicLoader(
            pageIndex,
            this@UserRepository,
            sport = null,
            paginated,
        ).fetch(this)
    }

    /**
     * The argument order matches the other per-user loaders: the user id comes first, named userId
     * here, and the sport is left null.
     */
    fun fetchUserActivityFlow(userId: Int, params: ResourcePaginated<MapModeObject>): Flow<ResourcePaginated<MapModeObject>> = flow {
        UserTrackLoader(
            userId,
            this@UserRepository,
            sport = null,
            params,
        ).fetch(this)
    }

    fun fetchGoalsFlow(pageIndex: Int, paginated: ResourcePaginated<Workout>): Flow<ResourcePaginated<Workout>> = flow {
        UserWorkoutLoader(
            pageIndex,
            this@UserRepository,
            sport = null,
            paginated,
        ).fetch(this)
    }

    fun fetchDownloadsFlow(pageIndex: Int, paginated: ResourcePaginated<CoachingObject>): Flow<ResourcePaginated<CoachingObject>> = flow {
        // null fills the third position, where the loaders above name sport = null.
        UserCoachingRequest(pageIndex, this@UserRepository, null, paginated).fetch(this)
    }

    fun fetchFavoriteFlow(pageIndex: Int, paginated: ResourcePaginated<Descriptor>): Flow<List<Descriptor>> = flow {
        // The flow emits plain lists of Descriptor rather than a ResourcePaginated page, and the
        // request is built from the repository and pageIndex.
        PublicVideosFavoritesRequest(this@UserRepository, pageIndex).fetch(this)
    }

    fun getAllFavorites(paginated: ResourcePaginated<Descriptor>): Flow<ResourcePaginated<Descriptor>> = flow {
        GetAllFavorites(this@UserRepository, paginated)
    }

    fun fetchFeed(paginated: ResourcePaginated<UserEntry>): Flow<ResourcePaginated<UserEntry>> = flow {
        // FeedFetcher is invoked with the collector, so its pages of UserEntry are emitted
        // downstream as they arrive.
        FeedFetcher(this@UserRepository, paginated)(this)
    }

    fun fetchFollowers(userId: Int, paginated: ResourcePaginated<UserObject>): Flow<ResourcePaginated<UserObject>> = flow {
        FetchFollowersAction(this@UserRepository, userId, paginated)(this)
    }

    fun fetchMeFollowers(paginated: ResourcePaginated<UserObject>): Flow<ResourcePaginated<UserObject>> = flow {
        FetchMeFollowers(this@UserRepository, paginated)
    }

    /** One page of the user's followers, each mapped by [mapper]; network errors are rethrown. */
    fun <R : Any> fetchMyFollowers(params: ResourcePaginated<R>, mapper: (Author) -> R): Flow<ResourcePaginated<R>> = flow {
        // The call is created inside the flow body, so each collection issues
        // getFollowers(params.limit, params.currentPage) anew; for example, limit 20 and
        // currentPage 3 call getFollowers(20, 3). PaginatedMapper pairs params with mapper to turn
        // the response into a page, and emitAll forwards that page downstream.
        emitAll(requestMappedWithDefaults(userService.getFollowers(params.limit, params.currentPage), "getFollowers", PaginatedMapper(params, mapper), { throw it }))
    }

    fun fetchFollowings(userId: Int, paginated: ResourcePaginated<UserObject>): Flow<ResourcePaginated<UserObject>> = flow {
        FetchFollowings(this@UserRepository, userId, paginated)
    }

    fun fetchMeFollowings(paginated: ResourcePaginated<UserObject>): Flow<ResourcePaginated<UserObject>> = flow {
        FetchMeFollowings(this@UserRepository, paginated)
    }

    /** [follow] true follows the user, false unfollows them. */
    fun followUser(follow: Boolean, userId: Int): Flow<Unit> = flow {
        // The flag is inverted because postFollowUser takes shouldUnfollow. follow = true gives
        // shouldUnfollow = false and so addFollower, while follow = false leads to removeFollower.
        PostFollowUserCoroutine.postFollowUser(this@UserRepository, !follow, userId, this)
    }

    /** The signed-in user ("GET me"), stored in the application state as it arrives. */
    fun fetchUser(): Flow<UserObject> = flow {
        UserInfoRequest(this@UserRepository).fetch(this)
    }

    /**
     * This returns a fresh fetchUser flow, so each collection of it or of getCurrentUser makes its
     * own request.
     */
    fun fetchUserInfos(): Flow<UserObject> = fetchUser()

    fun getCurrentUser(): Flow<UserObject> = fetchUser()

    /** Fetches the signed-in user; the request stores it in the application state. */
    suspend fun retrieveUser() {
        // The no-argument collect discards the emitted user, so the call runs only for its side
        // effect. It suspends until the flow completes, and any exception from the request reaches
        // the caller.
        fetchUser().collect()
    }

    fun getUser(id: Int): Flow<UserObject> = flow {
        // Fetches one user by id through UserInfoByIdRequest, whose fetch receives this flow's
        // collector.
        UserInfoByIdRequest(this@UserRepository, id).fetch(this)
    }

    /** The user's recent search terms. */
    fun introcame(): Flow<List<String>> = flow {
        // The fetcher is invoked with the collector and emits the stored terms as a single list of
        // strings.
        RecentSearchFetcher(this@UserRepository)(this)
    }

    /** Deletes [term] from the user's recent search terms. */
    fun deleteRecentSearch(term: String): Flow<Unit> = flow { DeleteRecentSearchAction(this@UserRepository, term)(this) }
}
