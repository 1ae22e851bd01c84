/*
 * Creates one challenge through the challenge API with a signed-in Retrofit on the backend rule's
 * URL. It then checks the status of that challenge and of two copies, one with completion changed
 * and one with the end date changed.
 */
package app.challenge.ui

import app.api.challenge.ChallengeApi
import com.jalrilia.api.personnalchallenge.BraleLio
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp

/** A personal challenge's card status, from the challenge as the backend stand-in sends it. */
@RunWith(RobolectricTestRunner::class)
class ChallengeStatusTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun newChallengeIsActiveUntilReachedOrEnded(): Unit = runBlocking {
        val api = TestApp.signedInRetrofit(backend.url).create(ChallengeApi::class.java)
        // The cast and both !! throw if the reply is not a success or carries no challenge,
        // failing the test there.
        val challenge = (api.createChallenge(BraleLio("distance", "week", 10)) as ApiResponse.Success).data!!.data!!

        assertEquals(ChallengeStatus.ACTIVE, challenge.challengeStatus())
        // At 100 completion the status is SUCCESS.
        assertEquals(ChallengeStatus.SUCCESS, challenge.copy(completion = 100).challengeStatus())
        // An end date equal to the start date makes the status FAIL.
        assertEquals(ChallengeStatus.FAIL, challenge.copy(endDate = challenge.startDate).challengeStatus())
    }
}
