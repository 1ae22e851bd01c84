/*
 * Every call is a suspend function, so it must run in a coroutine, and each puts the training's id
 * into the shared "activities/{activity}" path, adding any query parameters. Each result comes
 * back as a Sandwich ApiResponse around the backend's JalriliaApiResponse envelope, so callers
 * first branch on network success or failure and then read the envelope.
 */
package activities

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.ranking.RankObject
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.training.user.UserObject
import app.dto.TrainingDetailsSessionModel
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for one completed training (an activity): its summary and recorded details,
 * status, deletion, rankings, sharing and likes. Paths are relative to the Retrofit base URL.
 */
interface TrainingApi {
    @GET("activities/{activity}")
    suspend fun getTraining(
        @Path("activity") activityId: Int,
    ): ApiResponse<JalriliaApiResponse<TrainingDetailsModel>>

    /**
     * A separate call from getTraining: it returns the recorded session model, not the summary.
     */
    @GET("activities/{activity}/details")
    suspend fun getTrainingDetails(
        @Path("activity") activityId: Int,
    ): ApiResponse<JalriliaApiResponse<TrainingDetailsSessionModel>>

    /**
     * Unit payload: only the envelope's outcome matters.
     */
    @DELETE("activities/{activity}")
    suspend fun deleteTraining(
        @Path("activity") activityId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * The status goes in the query string of the POST, not in a body.
     */
    @POST("activities/{activity}/status")
    suspend fun updateStatus(
        @Path("activity") activityId: Int,
        @Query("status") status: String,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    @GET("activities/{activity}/ranking")
    suspend fun getRanking(
        @Path("activity") trainingId: Int,
        @Query("display5Best") display5Best: Int,
    ): ApiResponse<JalriliaApiResponse<List<RankObject>>>

    /**
     * Same query as getRanking, but returns the caller's single RankObject instead of a list.
     */
    @GET("activities/{activity}/ranking/me")
    suspend fun getMyRanking(
        @Path("activity") activityId: Int,
        @Query("display5Best") display5Best: Int,
    ): ApiResponse<JalriliaApiResponse<RankObject>>

    /**
     * Retrofit repeats the key for each array item: ["a","b"] sends platforms[]=a&platforms[]=b,
     * and an empty array sends no platforms key.
     */
    @POST("activities/{activity}/share")
    suspend fun shareSession(
        @Path("activity") trainingId: Int,
        @Query("mode") mode: Int,
        @Query("platforms[]") platforms: Array<String>,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    @POST("activities/{activity}/likes")
    suspend fun likeSession(
        @Path("activity") itemId: Int,
        @Query("user_id") userId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Same path and user_id as likeSession; only the HTTP method differs, so it removes the like.
     */
    @DELETE("activities/{activity}/likes")
    suspend fun deleteLike(
        @Path("activity") itemId: Int,
        @Query("user_id") userId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Paged: limit and page are passed as given.
     */
    @GET("activities/{activity}/likes")
    suspend fun getLikes(
        @Path("activity") contentId: Int,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
    ): ApiResponse<JalriliaApiResponse<List<UserObject>>>
}
