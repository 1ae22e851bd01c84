/*
 * Declares read-only GET endpoints for training history: pages of sessions for the signed-in user
 * or another user, monthly summaries, records, and resumable sessions. Each me/ method has a
 * users/ counterpart with the same filters plus the user id. That id goes in the path, except for
 * the summary, which sends it as a query value.
 */
package app.network

import app.core.UserRecords
import app.core.UserTrainingLog
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.training.Session
import com.jalrilia.training.TrainingDetailsModel
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The training log on the backend: sessions of the user or of another user, the training log by
 * year and month (summary),
 * records, and sessions that can be resumed (TrainingTab's trainingService). The month screen
 * asks for its sessions with the year and the month (1 to 12) in date_from and date_to.
 */
interface ActivitiesApi {
    /**
     * date_from is sent under the year key and date_to under the month key, so date_from carries a
     * year and date_to a month. For example, 2023 and 4 give year=2023&month=4, and a null value
     * leaves its key out.
     */
    @GET("me/sessions")
    suspend fun getSessions(
        @Query("page") page: Int,
        @Query("include_part") includePart: Boolean,
        @Query("include_creator") includeCreator: Boolean,
        @Query("include_start_platform") includeStartPlatform: Boolean,
        @Query("year") date_from: Int?,
        @Query("month") date_to: Int?,
        @Query("sport_type") sportType: String?
    ): ApiResponse<JalriliaApiResponse<List<Session>>>

    /**
     * This call takes the same filters as getSessions, but sportType comes before year and month
     * here. Callers that pass arguments by position must not reuse getSessions' order.
     */
    @GET("users/{user}/sessions")
    suspend fun getUserSessions(
        @Path("user") userId: Int,
        @Query("page") page: Int,
        @Query("include_part") includePart: Boolean,
        @Query("include_creator") includeCreator: Boolean,
        @Query("include_start_platform") includeStartPlatform: Boolean,
        @Query("sport_type") sportType: String?,
        @Query("year") date_from: Int?,
        @Query("month") date_to: Int?
    ): ApiResponse<JalriliaApiResponse<List<Session>>>

    @GET("me/sessions/summary")
    suspend fun getActivitiesSummary(
        @Query("month") month: String,
        @Query("sport") sport: String
    ): ApiResponse<JalriliaApiResponse<List<UserTrainingLog>>>

    /**
     * Unlike the other users/ calls, the user id goes in the user_id query rather than the path.
     */
    @GET("users/sessions/summary")
    suspend fun getUserActivitiesSummary(
        @Query("user_id") userId: Int,
        @Query("month") month: String,
        @Query("sport") sport: String
    ): ApiResponse<JalriliaApiResponse<List<UserTrainingLog>>>

    @GET("me/records")
    suspend fun getMyActivityRecords(): ApiResponse<JalriliaApiResponse<UserRecords>>

    @GET("users/{user}/records")
    suspend fun getUserActivityRecords(@Path("user") userId: Int): ApiResponse<JalriliaApiResponse<UserRecords>>

    /**
     * size sets the page length, and any null filter is left out of the query.
     */
    @GET("me/sessions/resumable")
    suspend fun getResumableActivities(
        @Query("size") size: Int,
        @Query("sport_type") sportType: String?,
        @Query("page") page: Int,
        @Query("locale") locale: String?,
        @Query("content_type") contentType: String?,
        @Query("format") format: String?
    ): ApiResponse<JalriliaApiResponse<List<TrainingDetailsModel>>>
}
