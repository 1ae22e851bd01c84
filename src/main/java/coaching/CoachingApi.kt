/*
 * Declares the Retrofit endpoints for coaching videos: reading, posting and deleting a video's
 * comments, listing videos by several filters, listing coaches and languages, and fetching one
 * video. Every method is a suspend call whose outcome arrives wrapped in a Sandwich ApiResponse,
 * with the payload inside a JalriliaApiResponse. Optional query parameters default to null, and
 * Retrofit leaves a null query parameter out of the URL, so callers pass only the filters they
 * need.
 */
package coaching

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.GroupLang
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ScenicObject
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CoachingApi {
    /**
     * Both query values are optional; with neither set, the request carries only the video id in
     * its path.
     */
    @GET("coaching/{video}/comments")
    suspend fun getComments(
        @Path("video") video: Int,
        @Query("page") page: Int? = null,
        @Query("root_comment_id") rootCommentId: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * The comment text travels in the query string under the key body, not as a request body, and
     * Retrofit URL-encodes it.
     */
    @POST("coaching/{video}/comments")
    suspend fun postComment(
        @Path("video") video: Int,
        @Query("root_comment_id") rootCommentId: Int? = null,
        @Query("body") body: String? = null
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    /**
     * Both the video id and the comment id are path segments, so neither can be left out.
     */
    @DELETE("coaching/{video}/comments/{comment}")
    suspend fun deleteComment(
        @Path("video") video: Int,
        @Path("comment") comment: Int
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    @GET("coaching/weekly")
    suspend fun getWeekly(
        @Query("machineType") machineType: String? = null,
        @Query("sport") sport: String? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("me/lastTrained/coachings")
    suspend fun getLastTrainedWorkouts(
        @Query("sport") sport: String? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    /**
     * Each element of an array parameter becomes its own repeated query entry, such as
     * difficulties[]=a&difficulties[]=b, while a null array adds nothing to the URL.
     */
    @GET("coaching")
    suspend fun getAllCoaching(
        @Query("term") term: String? = null,
        @Query("sport") sport: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("page") page: Int? = null,
        @Query("sortType") sortType: String? = null,
        @Query("sortDirection") sortDirection: String? = null,
        @Query("hd") hd: Int? = null,
        @Query("minDuration") minDuration: Int? = null,
        @Query("maxDuration") maxDuration: Int? = null,
        @Query("difficulties[]") difficulties: Array<String>? = null,
        @Query("machineTypes[]") machineTypes: Array<String>? = null,
        @Query("langGroup[]") langGroup: Array<String>? = null,
        @Query("soundAvailable") soundAvailable: Boolean? = null
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("coaching/recommended")
    suspend fun getRecommended(
        @Query("sport") sport: String? = null,
        @Query("machineTypes[]") machineTypes: Array<String>? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("coaching/coachs")
    suspend fun getCoaches(
        @Query("sport") sport: String? = null,
        @Query("machineType") machineType: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    @GET("me/favorites/videos/coaching")
    suspend fun getFavoriteCoachings(): ApiResponse<JalriliaApiResponse<List<ScenicObject>>>

    @GET("coaching/langs")
    suspend fun getLangs(): ApiResponse<JalriliaApiResponse<List<GroupLang>>>

    @GET("coaching/{video}")
    suspend fun getCoaching(@Path("video") videoId: Int?): ApiResponse<JalriliaApiResponse<ScenicObject>>
}
