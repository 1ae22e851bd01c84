package app.socket

import android.os.Looper
import app.core2.AppUtils
import com.google.firebase.FirebaseApp
import com.jalrilia.MainViewModel
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import stubs.server.SocketStandInRule
import testing.SignedInComponent

/**
 * The notifications socket that the main view model opens for the signed-in user: another user's
 * follow counts in the application state (the feed reloads its unread count on it), and another
 * user's group ride invitation reloads the Challenge screen's group rides, as the screen registers
 * its listener.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSocketTest {
    private val backend = BackendStandInRule()

    @get:Rule
    val servers: RuleChain = RuleChain.outerRule(backend).around(SocketStandInRule(backend))

    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aFollowAndAnInvitationReachTheScreens() {
        val signedIn = SignedInComponent(backend.url)
        val app = signedIn.app
        // The view model logs through Crashlytics, which the program's start sets up.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        val main = signedIn.model<MainViewModel>("com.jalrilia.MainViewModel")
        val challenge = signedIn.model<ChallengeViewModel>("com.jalrilia.challenge.ChallengeViewModel")
        // As the user's retrieval opens it and the Challenge screen registers on it.
        val socket = main.uiState.value!!
        socket.userId = 1
        socket.multiplayerListener = challenge.sessionListener
        socket.connectAndListen()
        until { socket.connected }
        Thread.sleep(500)

        val store = BackendStandIn.store(backend.url)!!
        synchronized(store) { store.follow(store.users[5]!!, store.users[1]!!, true) }
        until { main.applicationStateHandler.state.value.notificationsReceived == 1 }
        assertTrue(main.applicationStateHandler.state.value.notificationsReceived == 1)

        // Dario, whom alice doesn't follow, invites her to a ride that only followers and guests see.
        val token = OkHttpClient().newCall(Request.Builder().url(backend.url + "v4/auth/signIn?login=dario&md5Pwd=" + AppUtils.md5("dario-pass"))
            .post(ByteArray(0).toRequestBody()).build()).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["userAccessToken"].asString }
        OkHttpClient().newCall(Request.Builder().url(backend.url + "v4/multiplayers?event_id=2&type=followers&participant_ids[]=1&scheduled_time=" + (System.currentTimeMillis() / 1000 + 3600))
            .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()
        fun invited() = (challenge.followers.value as? UiState.Success<*>)?.data.let { it is List<*> && it.isNotEmpty() }
        until { invited() }
        assertTrue(challenge.followers.value.toString(), invited())
    }
}
