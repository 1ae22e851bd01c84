/*
 * Drives the BackendStandInRule server through the app's own client pieces rather than the view
 * models. Raw calls go through an OkHttp client that adds a bearer token when one is given and
 * always applies SigningInterceptor, and they return the status code and the parsed JSON object.
 * signIn sends an md5 of the password and returns the access token from the reply's user. Form
 * posts use AppUtils.httpPost, and challenges go through the Retrofit ChallengeApi with
 * ScopedCallAdapterFactory. Each test checks one area of the server: auth, trainings and ranking,
 * personal challenges, playlists, social actions and subscriptions.
 */
package stubs.server

import app.api.challenge.ChallengeApi
import app.core2.AppUtils
import app.legacy.SigningInterceptor
import app.metrics.PageMeta
import calladapter.ScopedCallAdapterFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrilia.api.personnalchallenge.BraleLio
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.user.UserObject
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes

/** The backend stand-in, reached through the app's own HTTP code: its Retrofit service and call adapter, signing interceptor, md5 and legacy form poster. */
@RunWith(RobolectricTestRunner::class)
class BackendStandInTest {
    @get:Rule
    val backend = BackendStandInRule()
    /**
     * Paths are appended to this URL with no separator, and Retrofit's base URL needs a trailing
     * slash, so the property must end with '/'.
     */
    private val url get() = System.getProperty("backend.url")!!

    /** As the app's client: every request signed, and the bearer token once logged in. */
    private fun client(token: String?) = OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request()) }
        .addInterceptor(SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key"))
        .build()

    /**
     * OkHttp forbids a body on GET and requires one on POST, so every non-GET method gets an empty
     * body.
     */
    private fun call(method: String, path: String, token: String? = null): Pair<Int, JsonObject> {
        val client = client(token)
        val body = if (method == "GET") null else ByteArray(0).toRequestBody()
        // use closes the response; a reply whose body is not a JSON object makes the parse throw.
        client.newCall(Request.Builder().url(url + path).method(method, body).build()).execute().use {
            return it.code to JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    private fun signIn(login: String, password: String): String {
        // The password is sent only as its md5, in the query string.
        val (status, reply) = call("POST", "v4/auth/signIn?login=$login&md5Pwd=${AppUtils.md5(password)}")
        assertEquals(200, status)
        return Gson().fromJson(reply["data"], UserObject::class.java).getAccessToken()!!
    }

    @Test
    fun signInGivesTheTokenOfTheUsersOwnCalls() {
        val token = signIn("alice@example.com", "alice-pass")
        assertEquals("alice", Gson().fromJson(call("GET", "v4/me", token).second["data"], UserObject::class.java).username)
        // Without the token, the 401 that clears the app's session; a wrong password is refused.
        val (status, error) = call("GET", "v4/me")
        assertEquals(401, status)
        assertEquals("Unauthenticated.", error["message"].asString)
        // A wrong password gets 422, not 401.
        assertEquals(422, call("POST", "v4/auth/signIn?login=alice&md5Pwd=${AppUtils.md5("wrong")}").first)
    }

    @Test
    fun aPostedTrainingEntersTheRankingAndTheTrainingLog() {
        val token = signIn("bruno", "bruno-pass")
        // The training starts one hour back, so both sessions end before now.
        val start = System.currentTimeMillis() - 3_600_000
        fun form(vararg pairs: Pair<String, String>) = pairs.map { BasicNameValuePair(it.first, it.second) }
        val auth = hashMapOf("Authorization" to "Bearer $token")
        // Half of the 15 km video: a suspended training, resumable, that a second session completes (its samples carry
        // the ride on from the first's distance, as the app's resumed training sends them).
        val first = AppUtils.httpPost("${url}v3/activities", form("start_time" to "$start", "end_time" to "${start + 900_000}", "video_id" to "3",
            "equipment_id" to "11", "data" to """[{"distance":0,"power":150},{"distance":7500,"power":170}]"""), auth, null)
        // The new activity's id is read from the raw stream that httpPost returned.
        val activityId = JSONObject(AppUtils.readStream(first)).getJSONObject("data").getInt("id")
        // Right after the half-way post, the activity heads the user's resumable sessions.
        assertEquals(activityId, call("GET", "v4/me/sessions/resumable", token).second["data"].asJsonArray[0].asJsonObject["id"].asInt)
        // The second session is attached to the same activity; its stream is closed at once
        // because only the side effect matters.
        AppUtils.httpPost("${url}v3/activities/$activityId/sessions", form("start_time" to "${start + 1_000_000}", "end_time" to "${start + 1_800_000}",
            "data" to """[{"distance":7500,"power":160},{"distance":15000,"power":180}]"""), auth, null)!!.close()

        val ranking = call("GET", "v4/scenic/3/activities/ranking?limit=10&page=1").second
        assertEquals(activityId, ranking["data"].asJsonArray[0].asJsonObject["activity_id"].asInt)
        // The sessions last 900,000 ms and 800,000 ms, that is 900 s and 800 s, so the time is
        // 1700 s; the 100 s gap between them is not counted.
        assertEquals(1700.0, ranking["data"].asJsonArray[0].asJsonObject["activity_time"].asDouble, 0.001)
        assertEquals(1, ranking["meta"].asJsonObject["total"].asInt)
        // After the second session completes the video, nothing is left to resume.
        assertEquals(0, call("GET", "v4/me/sessions/resumable", token).second["data"].asJsonArray.size())
        // Both sessions are listed under the one activity id.
        assertEquals(2, call("GET", "v4/me/sessions", token).second["data"].asJsonArray.count { it.asJsonObject["activity_id"].asInt == activityId })
    }

    @Test
    fun aPersonalChallengeFollowsTheTrainingsPostedAfterIt() = runBlocking {
        val token = signIn("coach_carla", "carla-pass")
        val api = Retrofit.Builder().baseUrl("${url}v4/").client(client(token)).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build().create(ChallengeApi::class.java)
        // The reply wraps the challenge twice, hence data!!.data; a new challenge starts at 0.
        val created = (api.createChallenge(BraleLio("distance", "week", 10)) as ApiResponse.Success).data!!.data
        assertEquals(0, created.completion)
        val now = System.currentTimeMillis()
        // Posted after the challenge was created, this 6000 m training is the one it should count.
        AppUtils.httpPost("${url}v3/activities", listOf(BasicNameValuePair("start_time", "${now - 1_200_000}"), BasicNameValuePair("end_time", "$now"),
            BasicNameValuePair("distance", "6000")), hashMapOf("Authorization" to "Bearer $token"), null)!!.close()
        val progress = (api.getChallenge() as ApiResponse.Success).data!!.data
        assertEquals(6f, progress.completionValue, 0.001f)
        // 6000 m is read as 6, and 6 of the 10 passed on creation gives 60.
        assertEquals(60, progress.completion)
        assertTrue(api.deleteChallenge(created.id) is ApiResponse.Success)
        // Once deleted, the challenge endpoint returns null data rather than an error.
        assertNull((api.getChallenge() as ApiResponse.Success).data!!.data)
    }

    @Test
    fun playlistSearchIsPagedAndEquipmentUnlocksItsBrandsPlaylist() {
        val token = signIn("dario", "dario-pass")
        // With limit 2 and page 2 out of 3 matches, the second page holds only the third playlist.
        val (_, page) = call("GET", "v4/playlist?term=a&limit=2&page=2", token)
        assertEquals(3, Gson().fromJson(page["meta"], PageMeta::class.java).getTotal())
        val second = Gson().fromJson(page["data"], Array<PlaylistObject>::class.java)
        assertEquals(listOf("Coach Carla's sessions"), second.map { it.name })
        // Playlist 52 starts locked for this user.
        assertEquals(false, Gson().fromJson(call("GET", "v4/playlist/52", token).second["data"], PlaylistObject::class.java).isUnlocked)
        // Registering equipment with model 12 is the only step between the locked read and the
        // unlocked one.
        call("POST", "v4/me/equipments?model_id=12&type=bike&name_short=CB&timestamp_reg=1", token)
        val (_, unlocked) = call("GET", "v4/playlist/52", token)
        assertTrue(Gson().fromJson(unlocked["data"], PlaylistObject::class.java).isUnlocked)
        // The unlock reply lists the content that the equipment unlocked, with its manufacturer.
        assertEquals("Ardent", unlocked["unlocked_content"].asJsonArray[0].asJsonObject["data"].asJsonObject["manufacturerName"].asString)
    }

    @Test
    fun likesFavouritesAndCommentsAreReadBackAndOnlyTheirAuthorDeletesAComment() {
        val alice = signIn("alice", "alice-pass")
        val bruno = signIn("bruno", "bruno-pass")
        call("POST", "v4/scenic/4/likes", alice)
        call("POST", "v4/me/favorites/scenics/4", alice)
        // The new comment's id sits two data levels deep.
        val comment = call("POST", "v4/scenic/4/comments?body=Nice", alice).second["data"].asJsonObject["data"].asJsonObject["id"].asInt

        val seen = call("GET", "v4/scenic/4", alice).second["data"].asJsonObject
        assertTrue(seen["has_liked"].asBoolean && seen["is_favorite"].asBoolean)
        assertEquals(1, seen["likes_count"].asInt)
        assertEquals(1, seen["comments_count"].asInt)
        assertEquals(4, call("GET", "v4/me/favorites", alice).second["data"].asJsonArray[0].asJsonObject["id"].asInt)
        // Another user's delete is refused with 403, and the comment survives until its author
        // deletes it.
        assertEquals(403, call("DELETE", "v4/scenic/4/comments/$comment", bruno).first)
        assertEquals(200, call("DELETE", "v4/scenic/4/comments/$comment", alice).first)
        // The comments list is read without a token and is now empty.
        assertEquals(0, call("GET", "v4/scenic/4/comments").second["data"].asJsonArray.size())
    }

    @Test
    fun nothingIsSoldAndTheTrainerLicenceIsRefused() {
        val token = signIn("erin", "erin-pass")
        val subscription = call("GET", "v4/me/subscription/getV2?deviceId=device", token).second["data"].asJsonObject
        // No subscription and no trial, and freemium is false.
        assertTrue(subscription["sub"].isJsonNull && subscription["trial"].isJsonNull && !subscription["freemium"].asBoolean)
        assertEquals(422, call("POST", "v4/me/subscription/createAndroidSubscription?receipt=r&duration=1&deviceId=device", token).first)
        assertEquals(422, call("POST", "v4/me/subscription/useVoucher", token).first)
        // The SDK authorize endpoint refuses a call without a token.
        assertEquals(401, call("POST", "api/v1/sdk/authorize").first)
    }
}
