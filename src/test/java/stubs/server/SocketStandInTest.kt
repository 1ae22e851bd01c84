/*
 * Tests the socket hosts through the app's own socket clients: a follow posted over HTTP reaching
 * the notification socket, a race room's handshakes, rankings and finishes, and a remote display's
 * pairing and video clock. The rule chain starts the backend before the socket hosts, which are
 * built on it, so the users signed in over HTTP are the ones the sockets check. The helpers call,
 * signIn and socket give each test raw HTTP calls, signed-in users and connected sockets. The ask
 * helper emits an event and blocks until the host acknowledges it. Every client a test opens is
 * kept so that it is disconnected after the test.
 */
package stubs.server

import app.core2.AppUtils
import app.socket.RemoteServiceSocket
import app.socket.SocketClient
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.training.user.UserObject
import io.socket.client.Ack
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The socket stand-ins, reached through the app's own socket clients, beside the backend stand-in whose store they share. */
@RunWith(RobolectricTestRunner::class)
class SocketStandInTest {
    private val backend = BackendStandInRule()
    /**
     * Built on the backend rule so that both work on the same users and rooms.
     */
    private val sockets = SocketStandInRule(backend)

    /**
     * The backend is the outer rule, so it starts before the sockets and stops after them.
     */
    @get:Rule
    val standIns: RuleChain = RuleChain.outerRule(backend).around(sockets)
    /**
     * A getter, so the hosts are read each time a test uses them, while the rules are running, not
     * when the class is built.
     */
    private val hosts get() = sockets.hosts
    private val clients = ArrayList<SocketClient>()

    @After
    fun disconnect() = clients.forEach { it.disconnect() }

    /**
     * OkHttp forbids a body on GET and requires one on POST, so every other method gets an empty
     * body. use closes the response once its JSON is parsed.
     */
    private fun call(method: String, path: String, token: String? = null): JSONObject {
        val request = Request.Builder().url(backend.url + path).method(method, if (method == "GET") null else ByteArray(0).toRequestBody())
        token?.let { request.header("Authorization", "Bearer $it") }
        OkHttpClient().newCall(request.build()).execute().use { return JSONObject(it.body!!.string()) }
    }

    /**
     * The backend takes the MD5 of the password, and the user is read from the reply's data
     * object.
     */
    private fun signIn(login: String, password: String): UserObject =
        Gson().fromJson(call("POST", "v4/auth/signIn?login=$login&md5Pwd=${AppUtils.md5(password)}").getJSONObject("data").toString(), UserObject::class.java)

    /** A connected socket of the app's base client on [url]. */
    private fun socket(url: String) = SocketClient(null).also { it.urlSocket = url; it.connect(); it.socket!!.connect(); clients += it }.socket!!

    /** Emits and waits for the host's acknowledgement. */
    private fun io.socket.client.Socket.ask(event: String, payload: JSONObject): JSONObject {
        // The Ack runs on the socket's thread, and this one-slot queue hands its first argument to
        // the test thread.
        val reply = ArrayBlockingQueue<JSONObject>(1)
        emit(event, payload, Ack { reply.put(it[0] as JSONObject) })
        // poll gives null after 30 s with no acknowledgement, and the !! then fails the test.
        return reply.poll(30, TimeUnit.SECONDS)!!
    }

    @Test
    fun aFollowRecordedByTheBackendReachesTheFollowedUsersNotificationSocket() {
        val alice = signIn("alice", "alice-pass")
        val erin = signIn("erin", "erin-pass")
        val notified = CountDownLatch(1)
        val socket = RemoteServiceSocket(object : RemoteServiceSocket.RemoteEventCallback {
            override fun onNewNotification() = notified.countDown()
            override fun onNewSubscription() {}
            override fun onBuildError() {}
            override fun onDisconnect() {}
        })
        // Kept so that @After disconnects it.
        clients += socket
        socket.userId = alice.id
        socket.featureName = "notifications"
        // userId and featureName must be set before this, as the handshake sent on connect carries
        // them.
        socket.connectAndListen()
        // The app's own handshake is sent on connect; a second one, acknowledged, tells that the host has it.
        assertTrue(socket.socket!!.ask("handshake", JSONObject(mapOf("user_id" to alice.id, "feature_name" to "notifications"))).getBoolean("success"))

        // Erin, with her own token, follows alice. The latch is released only if the host pushes
        // this to alice's socket within 10 s.
        call("POST", "v4/users/${alice.id}/followers", erin.getAccessToken())
        assertTrue(notified.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun aRacersUpdateReachesTheOtherRacerRankedAndAFinishIsRecorded() {
        val alice = signIn("alice", "alice-pass")
        val bruno = signIn("bruno", "bruno-pass")
        // The race is scheduled 60 000 ms before now, and the is_started check below expects it to
        // have started.
        call("POST", "v4/multiplayers?event_id=3&scheduled_time=${System.currentTimeMillis() - 60_000}&participant_ids[]=${bruno.id}", alice.getAccessToken())
        // Alice's first multiplayer entry is taken as the new room.
        val room = call("GET", "v4/multiplayers", alice.getAccessToken()).getJSONArray("data").getJSONObject(0).getInt("room_id")
        // Each user's handshake carries that user's own access token; the refused handshake below
        // swaps in another user's.
        fun handshake(u: UserObject) = JSONObject(mapOf("room_id" to room, "user_id" to u.id, "username" to u.username, "avatar_url" to "",
            "user_access_token" to u.getAccessToken(), "is_spectator" to false, "is_bot" to false, "is_virtual_player" to false))
        val a = socket(hosts.race)
        val b = socket(hosts.race)
        val seen = ArrayBlockingQueue<JSONObject>(16)
        // The listener is registered before any handshake, so no broadcast to b is missed. The
        // queue holds up to 16 of them.
        b.on("broadcaster_data") { seen.put(it[0] as JSONObject) }
        assertTrue(a.ask("handshake", handshake(alice)).getBoolean("success"))
        assertTrue(b.ask("handshake", handshake(bruno)).getBoolean("success"))
        // Someone else's token is refused; the same user twice is told so.
        assertEquals("Unauthenticated", socket(hosts.race).ask("handshake", handshake(alice).put("user_access_token", bruno.getAccessToken())).getString("error"))
        assertEquals("User already exists", socket(hosts.race).ask("handshake", handshake(alice)).getString("error"))
        assertTrue(a.ask("is_started", JSONObject(mapOf("room_id" to room))).getBoolean("is_started"))

        // Sent without an acknowledgement; the only evidence that the host received it is the
        // broadcast to b.
        a.emit("update_player_data", JSONObject(mapOf("user_id" to alice.id, "room_id" to room, "data" to mapOf("distance_m" to 420.5, "power_w" to 210))))
        val state = seen.poll(10, TimeUnit.SECONDS)!!
        // Alice is the only racer who has sent data so far; she must come first, with rank 1 and
        // her distance echoed back.
        val first = state.getJSONArray("players").getJSONObject(0)
        assertEquals(alice.id, first.getInt("user_id"))
        assertEquals(1, first.getInt("rank"))
        assertEquals(420.5, first.getJSONObject("data").getDouble("distance_m"), 0.001)

        assertTrue(b.ask("training_completed", JSONObject(mapOf("room_id" to room, "user_id" to bruno.id, "elapsed_time" to 1500))).getBoolean("success"))
        // This skips broadcasts with no finisher yet. If no broadcast arrives within 10 s, the
        // sequence ends and first throws.
        val finished = generateSequence { seen.poll(10, TimeUnit.SECONDS) }.first { it.getJSONArray("players_finished").length() > 0 }
        assertEquals(bruno.id, finished.getJSONArray("players_finished").getJSONObject(0).getInt("user_id"))
        // The elapsed_time of 1500 comes back as the finisher's time.
        assertEquals(1500, finished.getJSONArray("players_finished").getJSONObject(0).getInt("time"))
    }

    @Test
    fun aPairedDisplayPlaysTheLoadedVideoOnItsOwnClock() {
        val phone = socket(hosts.remote)
        val times = ArrayBlockingQueue<JSONObject>(16)
        // Registered before the handshake so that the first time report is caught.
        phone.on("video_time") { times.put(it[0] as JSONObject) }
        // The app's Handshake model is turned into JSON by Gson, so the host gets the field names
        // the app sends.
        val handshake = JSONObject(Gson().toJson(Handshake("phone-1", "display-7", "Phone", "mobile", "alice", "", "1.0", "app", "en", false)))
        assertTrue(phone.ask("handshake", handshake).getBoolean("success"))
        // Another phone can't take the paired display.
        assertEquals(409, socket(hosts.remote).ask("handshake", handshake.put("device_id", "phone-2")).getInt("code"))

        assertTrue(phone.ask("video_load", JSONObject(mapOf("id" to "12", "video_duration" to 3, "video_resume_time" to 0))).getBoolean("success"))
        assertTrue(phone.ask("video_play", JSONObject(mapOf("id" to "12", "speed" to 2.0))).getBoolean("success"))
        val time = times.poll(10, TimeUnit.SECONDS)!!
        // The host advances the time itself at speed 2.0: the first report is 2000 ms, and the
        // next is 3000 ms, which matches the video_duration of 3 given at load.
        assertEquals(2000L, time.getLong("time"))
        assertEquals(3000L, times.poll(10, TimeUnit.SECONDS)!!.getLong("time"))
        // The reply gives the time in whole seconds: 3, matching the 3000 ms above.
        assertEquals(3, phone.ask("broadcaster_data", JSONObject(mapOf("power" to 200))).getInt("video_time"))
    }
}
