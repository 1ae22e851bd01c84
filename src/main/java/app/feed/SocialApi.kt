/*
 * Declares the Retrofit endpoints for the social features: followers and followings, favorites,
 * likes, comments, user profiles, popular search terms and filtered content lists. Each method is
 * a suspend call typed as a Sandwich ApiResponse around the API's own response wrapper. Paths have
 * no leading slash, so Retrofit resolves them against the configured base URL. Nullable query
 * parameters are left out of the URL when null, so one method can serve many filter combinations.
 * The shown feed actions call methods with these names through userService.
 */
package app.feed

import com.skydoves.sandwich.ApiResponse
import app.Descriptor
import app.dto.Platform
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.model.BadgesCategory
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.Author
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.Workout
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ScenicObject
import feed.ui.UserEntry
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * No implementation is written by hand; Retrofit builds one at runtime from these annotations.
 */
interface SocialApi {
    /**
     * Page and limit are both optional; passing null for either drops that parameter from the URL
     * entirely.
     */
    @GET("me/feed")
    suspend fun getFeed(
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): ApiResponse<JalriliaApiResponse<List<UserEntry>>>

    /**
     * Takes no arguments, so the client cannot page or limit this list.
     */
    @GET("me/recommended/follows")
    suspend fun getRecommendedFollows(): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * The term is non-null, so the term parameter is always present, and Retrofit URL-encodes it.
     */
    @GET("users/search/elastic")
    suspend fun searchUsers(@Query("term") term: String): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * {user} is filled from userId. The page is required here, unlike in getFollowers.
     * FetchFollowersAction calls a method of this name with its paginator's current page.
     */
    @GET("users/{user}/followers")
    suspend fun getUserFollowers(
        @Path("user") userId: Int,
        @Query("page") page: Int,
    ): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * Shares its path with getUserFollowers and removeFollower; only the HTTP method tells these
     * calls apart, and neither POST nor DELETE sends a body.
     */
    @POST("users/{user}/followers")
    suspend fun addFollower(@Path("user") userId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("users/{user}/followers")
    suspend fun removeFollower(@Path("user") userId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * getFollowers and getFollowersByPage hit the same me/followers path but decode the elements
     * as Author and UserObject respectively. The same JSON must therefore fit whichever type the
     * chosen method declares.
     */
    @GET("me/followers")
    suspend fun getFollowers(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
    ): ApiResponse<JalriliaApiResponse<List<Author>>>

    /**
     * Page is mandatory here and limit is never sent.
     */
    @GET("me/followers")
    suspend fun getFollowersByPage(@Query("page") page: Int): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * Same shape as getUserFollowings, but without the user path segment.
     */
    @GET("me/followings")
    suspend fun getFollowings(@Query("page") page: Int): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    @GET("users/{user}/followings")
    suspend fun getUserFollowings(
        @Path("user") userId: Int,
        @Query("page") page: Int,
    ): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * Each favorite kind has a POST/DELETE pair under me/favorites/<kind>/{contentId}. The kind
     * comes only from the path segment, never from a parameter.
     */
    @POST("me/favorites/workouts/{contentId}")
    suspend fun addFavoriteWorkout(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("me/favorites/workouts/{contentId}")
    suspend fun removeFavoriteWorkout(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("me/favorites/playlists/{contentId}")
    suspend fun addFavoritePlaylist(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("me/favorites/playlists/{contentId}")
    suspend fun removeFavoritePlaylist(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("me/favorites/mapmodes/{contentId}")
    suspend fun addFavoriteMapMode(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("me/favorites/mapmodes/{contentId}")
    suspend fun removeFavoriteMapMode(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("me/favorites/scenics/{contentId}")
    suspend fun addFavoriteScenic(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("me/favorites/scenics/{contentId}")
    suspend fun removeFavoriteScenic(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("me/favorites/coachings/{contentId}")
    suspend fun addFavoriteCoaching(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("me/favorites/coachings/{contentId}")
    suspend fun removeFavoriteCoaching(@Path("contentId") contentId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Returns favorites of every kind as Descriptor elements, paged by optional page and limit.
     */
    @GET("me/favorites")
    suspend fun getFavorites(
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
    ): ApiResponse<JalriliaApiResponse<List<Descriptor>>>

    /**
     * Retrofit expands each array parameter into one repeated query pair per element. For example,
     * difficulties = ["a", "b"] sends two difficulties[] pairs, while a null array or a null
     * scalar adds nothing. soundAvailable is sent as the text true or false.
     */
    @GET("users/{userId}/videos/coachings")
    suspend fun getUserCoachings(
        @Path("userId") userId: Int,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("hd") hd: Int?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("difficulties[]") difficulties: Array<String>?,
        @Query("equipment[]") equipment: Array<String>?,
        @Query("langGroup[]") langGroup: Array<String>?,
        @Query("soundAvailable") soundAvailable: Boolean?,
    ): ApiResponse<JalriliaApiResponse<List<CoachingObject>>>

    /**
     * Mirrors the getUserCoachings filters without the userId path. Because many of these
     * positional parameters are nullable Ints, swapping two of them, such as minDuration and
     * maxDuration, still compiles.
     */
    @GET("me/coachings")
    suspend fun getCoachings(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("hd") hd: Int?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("difficulties[]") difficulties: Array<String>?,
        @Query("equipment[]") equipment: Array<String>?,
        @Query("langGroup[]") langGroup: Array<String>?,
        @Query("soundAvailable") soundAvailable: Boolean?,
    ): ApiResponse<JalriliaApiResponse<List<CoachingObject>>>

    /**
     * Map modes filter by distance and positive slope instead of duration. The units of these Int
     * bounds are not stated in this code.
     */
    @GET("users/{userId}/videos/mapmodes")
    suspend fun getUserMapModes(
        @Path("userId") userId: Int,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>

    /**
     * Mirrors getUserMapModes without the user path segment.
     */
    @GET("me/mapmodes")
    suspend fun getMapModes(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
    ): ApiResponse<JalriliaApiResponse<List<MapModeObject>>>

    /**
     * The longest filter list: every numeric bound is an optional min/max Int pair, and
     * qualities[] and difficulties[] expand into repeated pairs like the other array parameters.
     */
    @GET("users/{userId}/videos/scenics")
    suspend fun getUserScenics(
        @Path("userId") userId: Int,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minAvgSpeed") minAvgSpeed: Int?,
        @Query("maxAvgSpeed") maxAvgSpeed: Int?,
        @Query("minAvgPower") minAvgPower: Int?,
        @Query("maxAvgPower") maxAvgPower: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
        @Query("qualities[]") qualities: Array<String>?,
        @Query("difficulties[]") difficulties: Array<String>?,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * Takes the same parameters as getUserScenics minus userId. With sixteen nullable parameters
     * in a row, named arguments keep each min and max paired with the right query name.
     */
    @GET("me/scenics")
    suspend fun getScenics(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("minDistance") minDistance: Int?,
        @Query("maxDistance") maxDistance: Int?,
        @Query("minAvgSpeed") minAvgSpeed: Int?,
        @Query("maxAvgSpeed") maxAvgSpeed: Int?,
        @Query("minAvgPower") minAvgPower: Int?,
        @Query("maxAvgPower") maxAvgPower: Int?,
        @Query("minPositiveSlope") minPositiveSlope: Int?,
        @Query("maxPositiveSlope") maxPositiveSlope: Int?,
        @Query("qualities[]") qualities: Array<String>?,
        @Query("difficulties[]") difficulties: Array<String>?,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("me/sharable")
    suspend fun getSharable(): ApiResponse<JalriliaApiResponse<List<Platform>>>

    /**
     * Unlike most user endpoints here, the user id goes in the query string rather than the path.
     */
    @GET("badges")
    suspend fun getBadges(
        @Query("userId") userId: Int,
    ): ApiResponse<JalriliaApiResponse<List<BadgesCategory>>>

    /**
     * The comment text goes in a query parameter, not a request body, so Retrofit URL-encodes it
     * into the URL. A null rootCommentId sends no root_comment_id.
     */
    @POST("activities/{activity}/sessions/{session}/comments")
    suspend fun postComment(
        @Path("activity") activityId: Int,
        @Path("session") sessionId: Int,
        @Query("body") body: String,
        @Query("root_comment_id") rootCommentId: Int?,
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    /**
     * All three ids are path segments, and no query parameters are sent.
     */
    @DELETE("activities/{activity}/sessions/{session}/comments/{comment}")
    suspend fun deleteComment(
        @Path("activity") activityId: Int,
        @Path("session") sessionId: Int,
        @Path("comment") commentId: Int,
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    /**
     * page and root_comment_id are each left out when null, so passing null for both sends a bare
     * path.
     */
    @GET("activities/{activity}/sessions/{session}/comments")
    suspend fun getComments(
        @Path("activity") activityId: Int,
        @Path("session") sessionId: Int,
        @Query("page") page: Int?,
        @Query("root_comment_id") rootCommentId: Int?,
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * Each like and unlike pair shares one path and differs only by HTTP method. These prefixes
     * are singular (workout, coaching, mapmode, scenic), unlike the plural favorites paths.
     */
    @POST("workout/{workout}/likes")
    suspend fun likeWorkout(@Path("workout") workoutId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("workout/{workout}/likes")
    suspend fun unlikeWorkout(@Path("workout") workoutId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("playlists/{playlist}/likes")
    suspend fun likePlaylist(@Path("playlist") playlistId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("playlists/{playlist}/likes")
    suspend fun unlikePlaylist(@Path("playlist") playlistId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("coaching/{video}/likes")
    suspend fun likeCoaching(@Path("video") videoId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("coaching/{video}/likes")
    suspend fun unlikeCoaching(@Path("video") videoId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("mapmode/{gpsOnly}/likes")
    suspend fun likeMapMode(@Path("gpsOnly") gpsOnly: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("mapmode/{gpsOnly}/likes")
    suspend fun unlikeMapMode(@Path("gpsOnly") wayId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * {video} is filled from gpsOnly here and from wayId in unlikeScenic; only the annotation name
     * decides where the value goes.
     */
    @POST("scenic/{video}/likes")
    suspend fun likeScenic(@Path("video") gpsOnly: Int): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("scenic/{video}/likes")
    suspend fun unlikeScenic(@Path("video") wayId: Int): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Both ids travel as query parameters on a fixed path, and unlikeEvent uses the same pair.
     */
    @POST("events/likes")
    suspend fun likeEvent(
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    @DELETE("events/likes")
    suspend fun unlikeEvent(
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Returns a single UserObject rather than a list.
     */
    @GET("users/{userId}")
    suspend fun getUser(@Path("userId") userId: Int): ApiResponse<JalriliaApiResponse<UserObject>>

    /**
     * The login goes in the query string of a POST that has no body.
     */
    @POST("users/recover")
    suspend fun recoverUser(@Query("login") login: String): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Decodes the same UserObject type as getUser, but takes no id.
     */
    @GET("me")
    suspend fun getMe(): ApiResponse<JalriliaApiResponse<UserObject>>

    /**
     * Returns plain strings; a null limit sends no limit at all.
     */
    @GET("me/popular/terms")
    suspend fun getPopularTerms(
        @Query("limit") limit: Int?,
    ): ApiResponse<JalriliaApiResponse<List<String>>>

    /**
     * The term to delete is picked by the term query on a DELETE. DeleteRecentSearchAction calls a
     * method of this name and expects a Unit payload.
     */
    @DELETE("me/popular/terms")
    suspend fun deletePopularTerm(@Query("term") term: String): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Unlike getFavorites, this takes no paging parameters and reads from the user's videos path.
     */
    @GET("users/{user}/videos/favorites")
    suspend fun getUserFavorites(
        @Path("user") user: Int,
    ): ApiResponse<JalriliaApiResponse<List<Descriptor>>>

    /**
     * Workouts filter by modes[] as well as difficulties[], and both expand into repeated pairs.
     */
    @GET("users/{userId}/videos/workouts")
    suspend fun getUserWorkouts(
        @Path("userId") userId: Int,
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("difficulties[]") difficulties: Array<String>?,
        @Query("modes[]") modes: Array<String>?
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    /**
     * Adds onlyRecommended, which getUserWorkouts lacks. A null value leaves the parameter out,
     * while false sends it as text.
     */
    @GET("me/workouts")
    suspend fun getWorkouts(
        @Query("sport") sport: String?,
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("sortType") sortType: String?,
        @Query("sortDirection") sortDirection: String?,
        @Query("minDuration") minDuration: Int?,
        @Query("maxDuration") maxDuration: Int?,
        @Query("difficulties[]") difficulties: Array<String>?,
        @Query("modes[]") modes: Array<String>?,
        @Query("onlyRecommended") onlyRecommended: Boolean?
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>
}
