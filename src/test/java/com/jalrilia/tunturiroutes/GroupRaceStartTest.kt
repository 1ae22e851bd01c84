package com.jalrilia.tunturiroutes

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingState2
import app.core2.AppUtils
import com.google.gson.JsonParser
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import io.agora.rtc2.Constants
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.RaceHost
import stubs.server.SocketStandIn
import testing.storeFtmsBike
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GroupRaceStartTest {
    /**
     * From the start with the stored bike, alice joins the group ride that bruno scheduled for his followers (Challenge
     * tab, its details, "Join now"): the race stand-in gets her player data, the ride's voice channel is joined on the
     * Agora stand-in; she rides past the 15 s inactivity countdown without a pause, the race's clock (the room's, in ms)
     * counting her time, and at the route's end her finish is recorded in the room (one start a JVM).
     */
    @Test
    fun aJoinedGroupRideRacesToItsFinishWithItsVoiceChannel() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (bike, device) = storeFtmsBike()
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val hosts = SocketStandIn.start(BackendStandIn.store(url))
        System.setProperty(SocketStandIn.RACE_SETTING, hosts.race)
        val client = OkHttpClient()
        val token = client.newCall(Request.Builder().url(url + "v4/auth/signIn?login=bruno&md5Pwd=" + AppUtils.md5("bruno-pass")).post(ByteArray(0).toRequestBody()).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject["userAccessToken"].asString }
        client.newCall(Request.Builder().url(url + "v4/multiplayers?event_id=2&type=followers&scheduled_time=" + (System.currentTimeMillis() / 1000 + 20))
            .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()

        var attached = false
        val ready = { texts: List<String> ->
            if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true }
            attached && "compose: Challenge" in texts
        }
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Challenge", "LAKESIDE LOOP\n", "Join now"), ready = ready, keepOpen = true) {}
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        val tick = { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // The training's splash screen, then the training, each started by the one before.
        var intent = shadowOf(app).nextStartedActivity
        var current: Activity? = null
        var training: TrainingActivity? = null
        for (second in 0 until 20) {
            intent?.let { current = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            training = current as? TrainingActivity ?: training
            repeat(10) { tick() }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(current!!).nextStartedActivity
            if (training != null || crash != null) break
        }
        val manager = training!!.playManager
        val race = SocketStandIn.host(hosts, RaceHost::class.java)
        val room = manager.serviceSocket.roomId
        // The ridden distance reaches the room (update_player_data), which sends it back ranked (broadcaster_data).
        val ridden = { ((race.riders(room)[1]?.get("distance_m") as? Number)?.toInt() ?: 0) > 0 }
        val rankedBack = { manager.serviceSocket.status.players.orEmpty().any { it.userId == 1 && it.data.distance > 0 } }
        repeat(400) { if (!(ridden() && rankedBack()) && crash == null) tick() }
        assertNull(crash)
        assertTrue(race.riders(room).toString(), ridden())
        assertTrue(rankedBack())
        // The ride's voice channel is joined on the engine (the stand-in leaves only a joined channel).
        assertTrue(manager.agoraChannel!!.joined)
        assertEquals(Constants.ERR_OK, manager.agoraChannel!!.engine.leaveChannel())
        // Pedalling cancels the inactivity countdown: after 20 s more of the race the ride is not paused, and its clock
        // (the room's, which the app takes in ms) counts them.
        repeat(200) { if (!manager.paused && crash == null) tick() }
        assertFalse(manager.paused)
        assertTrue(manager.elapsedMillis.toString(), manager.elapsedMillis >= 20000)

        // At the route's end (20 km, not ridden here: the play data is taken there) the finish reaches the room.
        manager.playData.startDistance = manager.video!!.distance - 1f
        repeat(100) { if (race.finishers(room).isEmpty()) tick() }
        assertEquals(listOf(1), race.finishers(room))
        assertEquals(TrainingState2.FINISH, manager.state)
        assertNull(crash)
        ProgramStart.close()
        SocketStandIn.stop(hosts)
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
        System.clearProperty(SocketStandIn.RACE_SETTING)
    }
}
