/*
 * Declares the Retrofit endpoints for fetching, listing and searching workouts and for reading,
 * posting and deleting their comments. Retrofit generates the implementation, and each suspend
 * method returns a Sandwich ApiResponse, so HTTP and network failures come back as a failure value
 * rather than a thrown exception. Nullable query parameters default to null, and Retrofit leaves a
 * null parameter out of the URL, so callers pass only the filters they need.
 */
package app.workout.api

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.comment.CommentsObject
import com.jalrilia.content.Workout

import com.skydoves.sandwich.ApiResponse

interface WorkoutApi {

    @GET("workout/{workout}")
    suspend fun getWorkout(
        @Path("workout") workoutId: Int,
    ): ApiResponse<JalriliaApiResponse<Workout>>

    @GET("workout/recommended")
    suspend fun getRecommendedWorkouts(
        @Query("sport") sport: String,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    @GET("workout/newest")
    suspend fun getNewestWorkouts(
        @Query("sport") sport: String,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    /**
     * Every filter is optional, so with all defaults the request is a bare GET on workout. Each
     * element of difficulties and modes is sent as its own difficulties[] or modes[] query pair;
     * for example, two difficulties give two difficulties[] entries.
     */
    @GET("workout")
    suspend fun searchWorkouts(
        @Query("term") term: String? = null,
        @Query("sport") sport: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("sortType") sortType: String? = null,
        @Query("sortDirection") sortDirection: String? = null,
        @Query("minDuration") minDuration: Int? = null,
        @Query("maxDuration") maxDuration: Int? = null,
        @Query("difficulties[]") difficulties: Array<String>? = null,
        @Query("modes[]") modes: Array<String>? = null,
        @Query("onlyRecommended") onlyRecommended: Boolean? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    @GET("workout/by-themes")
    suspend fun getWorkoutsByThemes(
        @Query("theme") theme: String? = null,
        @Query("sport") sport: String? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    @GET("workout/weekly")
    suspend fun getWeeklyWorkouts(
        @Query("sport") sport: String? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    @GET("me/lastTrained/workouts")
    suspend fun getLastTrainedWorkouts(
        @Query("sport") sport: String,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    @GET("me/followings/workouts")
    suspend fun getFollowingsWorkouts(
        @Query("sport") sport: String,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<Workout>>>

    /**
     * The workout id is bound to the path segment named video, and rootCommentId is sent as
     * root_comment_id only when it is non-null.
     */
    @GET("workout/{video}/comments")
    suspend fun getWorkoutComments(
        @Path("video") videoId: Int,
        @Query("page") page: Int? = null,
        @Query("root_comment_id") rootCommentId: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * The comment text travels as the body query parameter on the URL, not in a request body, and
     * leaving it null omits it.
     */
    @POST("workout/{video}/comments")
    suspend fun postComment(
        @Path("video") videoId: Int,
        @Query("root_comment_id") rootCommentId: Int? = null,
        @Query("body") body: String? = null,
    ):ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    /**
     * Both ids are path segments; for example, videoId 7 and commentId 42 give DELETE
     * workout/7/comments/42.
     */
    @DELETE("workout/{video}/comments/{comment}")
    suspend fun deleteComment(
        @Path("video") videoId: Int,
        @Path("comment") commentId: Int,
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>
}
