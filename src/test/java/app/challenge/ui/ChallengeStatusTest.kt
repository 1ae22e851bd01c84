package app.challenge.ui

import app.api.challenge.ChallengeApi
import app.core2.AppUtils
import calladapter.ScopedCallAdapterFactory
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.api.personnalchallenge.BraleLio
import com.jalrilia.training.user.UserObject
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes
import stubs.server.BackendStandInRule

/** A personal challenge's card status, from the challenge as the backend stand-in sends it. */
@RunWith(RobolectricTestRunner::class)
class ChallengeStatusTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun newChallengeIsActiveUntilReachedOrEnded(): Unit = runBlocking {
        val signIn = Request.Builder().url(backend.url + "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("alice-pass")}")
            .post(ByteArray(0).toRequestBody()).build()
        val token = OkHttpClient().newCall(signIn).execute().use {
            Gson().fromJson(JsonParser.parseString(it.body!!.string()).asJsonObject["data"], UserObject::class.java).getAccessToken()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val api = Retrofit.Builder().baseUrl(backend.url + "v4/").client(client).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build().create(ChallengeApi::class.java)
        val challenge = (api.createChallenge(BraleLio("distance", "week", 10)) as ApiResponse.Success).data!!.data!!

        assertEquals(ChallengeStatus.ACTIVE, challenge.challengeStatus())
        assertEquals(ChallengeStatus.SUCCESS, challenge.copy(completion = 100).challengeStatus())
        assertEquals(ChallengeStatus.FAIL, challenge.copy(endDate = challenge.startDate).challengeStatus())
    }
}
