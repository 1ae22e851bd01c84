/*
 * Declares group-ride calls as suspending Retrofit methods whose replies Sandwich wraps in
 * ApiResponse around a JalriliaApiResponse envelope. Reads filter through query parameters, and
 * the two writes send form fields. A parameter named with "[]" repeats once per array or list
 * element.
 */
package app.network

import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Group rides (multiplayer events): listing, one event with its participants, scheduling one and
 * inviting users to it (MultiplayerRepository's multiplayerService).
 */
interface MultiplayerApi {
    /**
     * Retrofit leaves a null limit, dates, athletes, status or filtered status out of the URL.
     * Type is always sent.
     */
    @GET("multiplayers")
    suspend fun getMultiplayers(
        @Query("limit") limit: Int?,
        @Query("type") type: String,
        @Query("selected_dates[]") selectedDates: Array<String>?,
        @Query("filtered_athletes[]") filteredAthletes: Array<String>?,
        @Query("status") status: String?,
        @Query("filtered_status[]") filteredStatus: Array<String>?
    ): ApiResponse<JalriliaApiResponse<List<MultiplayerEvent>>>

    /**
     * Each entry of expand[] is sent as its own parameter, naming related data to embed in the
     * event.
     */
    @GET("multiplayers/{id}")
    suspend fun getMultiplayerEvent(
        @Path("id") id: Int,
        @Query("expand[]") expand: Array<String>
    ): ApiResponse<JalriliaApiResponse<MultiplayerEvent>>

    @FormUrlEncoded
    @POST("multiplayers")
    suspend fun createMultiplayerEvent(
        @Field("event_id") eventId: Int,
        @Field("scheduled_time") scheduledTime: Long,
        @Field("sport") sport: String,
        @Field("type") type: String,
        @Field("participant_ids[]") participantIds: List<Int>,
        @Field("event_name") eventName: String
    ): ApiResponse<JalriliaApiResponse<Unit>>

    /**
     * Uses PUT on the event's own path and sends only the scheduled time and the participant ids.
     */
    @FormUrlEncoded
    @PUT("multiplayers/{id}")
    suspend fun addUsersToEvent(
        @Path("id") eventId: Int,
        @Field("scheduled_time") scheduledTime: Long,
        @Field("participant_ids[]") participantIds: List<Int>
    ): ApiResponse<JalriliaApiResponse<Unit>>
}
