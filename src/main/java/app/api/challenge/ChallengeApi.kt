package app.api.challenge

import http.Body
import http.DeleteRequest
import http.GetRequest
import http.HttpPost
import http.PathParam
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.personnalchallenge.BraleLio
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import network.ApiResponse

/**
 * Response bodies are nullable, so callers must handle an absent payload even on success.
 */
interface ChallengeApi {
    @GetRequest("me/challenge")
    suspend fun getChallenge(): ApiResponse<JalriliaApiResponse<BraleLioResponse>?>

    @HttpPost("me/challenge")
    suspend fun createChallenge(
        @Body params: BraleLio
    ): ApiResponse<JalriliaApiResponse<BraleLioResponse>?>

    /**
     * The courseId argument fills the {challenge_id} path segment.
     */
    @DeleteRequest("me/challenge/{challenge_id}")
    suspend fun deleteChallenge(
        @PathParam("challenge_id") courseId: Int,
    ): ApiResponse<JalriliaApiResponse<Unit>?>
}
