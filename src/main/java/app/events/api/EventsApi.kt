/*
 * Retrofit declaration of the events endpoints: listing and fetching events, subscribing,
 * rankings, likes, and reading, posting and deleting comments. Every method is a suspend function
 * whose result is a sandwich ApiResponse, which carries success or failure without throwing,
 * wrapped around the shared response envelope. Nullable parameters let callers leave out filters
 * or paging.
 */
package app.events.api

import app.eventdata.DataEventDetails
import app.eventdata.DataListEvent
import app.eventdata.RankChallenge
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.comment.CommentsObject
import com.jalrilia.event.Event
import com.jalrilia.training.user.UserObject
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EventsApi {
    /**
     * A null manId is dropped from the query, and each array element is sent as its own types[] or
     * states[] pair.
     */
    @GET("events")
    suspend fun getEvents(
        @Query("manId") manId: Int?,
        @Query("sport") sport: String,
        @Query("types[]") types: Array<String>,
        @Query("states[]") states: Array<String>
    ): ApiResponse<JalriliaApiResponse<DataListEvent>>

    @GET("events/{idEvent}")
    suspend fun getEvent(
        @Path("idEvent") idEvent: Int,
    ): ApiResponse<JalriliaApiResponse<DataEventDetails>>

    @POST("events/{id}/subscribe")
    suspend fun subscribeToEvent(
        @Path("id") id : Int
    ): ApiResponse<JalriliaApiResponse<List<Event>>>

    /**
     * Any of sex, page, limit, ageMin or ageMax that is null is left out, so filters and paging
     * can be set independently.
     */
    @GET("events/{id}/ranking")
    suspend fun getEventRanking(
        @Path("id") id: Int,
        @Query("sex") sex: String?,
        @Query("page") page: Int?,
        @Query("limit") limit: Int?,
        @Query("ageMin") ageMin: Int?,
        @Query("ageMax") ageMax: Int?
    ): ApiResponse<JalriliaApiResponse<List<RankChallenge>>>

    @GET("events/comments")
    suspend fun getComments(
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int,
        @Query("page") page: Int?,
        @Query("root_comment_id") rootCommentId: Int?
    ): ApiResponse<JalriliaApiResponse<List<CommentsObject>>>

    /**
     * The comment text is sent in the query string, not in a request body, and the result comes
     * back wrapped in the envelope twice.
     */
    @POST("events/comments")
    suspend fun postComment(
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int,
        @Query("body") commentText: String,
        @Query("root_comment_id") rootCommentId: Int?
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>

    @GET("events/likes")
    suspend fun getEventLikes(
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int,
        @Query("page") page: Int?
    ): ApiResponse<JalriliaApiResponse<List<UserObject>>>

    /**
     * The comment id goes in the path, while the event and user ids are still sent as query
     * parameters.
     */
    @DELETE("events/comments/{comment}")
    suspend fun deleteComment(
        @Path("comment") id: Int,
        @Query("event_id") eventId: Int,
        @Query("user_id") userId: Int
    ): ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>
}
