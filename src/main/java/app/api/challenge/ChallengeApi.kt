/*
 * Retrofit suspend endpoints that read, create and delete the current user's challenge, each
 * result wrapped in Sandwich's ApiResponse for success or failure handling.
 */
package app.api.challenge

import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.personnalchallenge.BraleLio
import com.jalrilia.api.personnalchallenge.BraleLioResponse

interface ChallengeApi {
    /**
     * Shares its path with createChallenge; only the HTTP verb selects the action.
     */
    @GET("me/challenge")
    suspend fun getChallenge(): ApiResponse<JalriliaApiResponse<BraleLioResponse>?>

    @POST("me/challenge")
    suspend fun createChallenge(
        @Body params: BraleLio
    ): ApiResponse<JalriliaApiResponse<BraleLioResponse>?>

    /**
     * The Int argument fills the {challenge_id} path segment.
     */
    @DELETE("me/challenge/{challenge_id}")
    suspend fun deleteChallenge(
        @Path("challenge_id") courseId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>>
}
