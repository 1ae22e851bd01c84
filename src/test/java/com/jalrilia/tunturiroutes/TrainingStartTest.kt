package com.jalrilia.tunturiroutes

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingState2
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.storeFtmsBike
import stubs.server.BackendStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrainingStartTest {
    /**
     * From the start with the stored FTMS bike (as StoredBikeStartTest): PLAY and "Start training" on a free content
     * open the training, which starts once the stand-in's video is ready, keeps the live bike, and whose "+" steps the
     * resistance; it pauses and resumes with the rider's pedalling, and its pause button's summary finishes it, whose
     * upload reaches the backend stand-in (one start a JVM). Alice rode it before: the start's resume prompt's button starts anew.
     */
    @Test
    fun theTrainingStartsWhenItsVideoIsReadyAndPlusStepsTheResistance() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val (bike, device) = storeFtmsBike()
        var attached = false
        val ready = { texts: List<String> ->
            if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true }
            attached && "compose: Lakeside loop" in texts
        }
        // The training plays the stand-in's video: the stand-in runs past the start's screens.
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Lakeside loop", "PLAY", "Start training", "GOT IT"), ready = ready, keepOpen = true) {}
        val live = EquipmentManager.getInstance().primaryEquipment
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // The training's splash screen, then the training, each started by the one before.
        var intent = shadowOf(app).nextStartedActivity
        var current: Activity? = null
        var training: TrainingActivity? = null
        for (second in 0 until 20) {
            intent?.let { current = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            training = current as? TrainingActivity ?: training
            repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(current!!).nextStartedActivity
            if (training?.playManager?.state == TrainingState2.STARTED || crash != null) break
        }
        assertNull(crash)
        assertTrue(training!!.isPlayerReady)
        assertEquals(TrainingState2.STARTED, training.playManager.state)
        assertSame(live, EquipmentManager.getInstance().primaryEquipment)
        assertTrue(live!!.isConnected)

        training.findViewById<View>(R.id.incr).performClick()
        assertEquals(1, EquipmentManager.getInstance().resistance)
        assertEquals(1f, live.targetPower)
        // The FTMS driver sends the step to the bike (the control point's target power).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, bike.targetPower)

        // The started training plays its video, its start's message hidden.
        val tick = { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val run = { seconds: Int -> repeat(seconds * 10) { tick() } }
        run(3)
        val video = (training.trainingFragment as PlayFragment).playerFragment!!.player
        assertTrue(video.currentPosition > 0)
        assertEquals(View.GONE, training.findViewById<View>(R.id.buffering_view).visibility)
        // The rider stops pedalling: the training and its video pause; pedalling again resumes them.
        bike.targetPower = null
        bike.cadence = 0
        run(3)
        assertTrue(training.playManager.paused)
        assertFalse(video.playWhenReady)
        bike.cadence = 85
        run(3)
        assertFalse(training.playManager.paused)
        assertTrue(video.playWhenReady)
        // The timer's pause button pauses it, and the pause's summary finishes it: the upload reaches the backend stand-in.
        val rides = { BackendStandIn.store(url)!!.activities.values.count { it.sessions.isNotEmpty() } }
        val before = rides()
        training.findViewById<View>(R.id.pauseButton).performClick()
        assertTrue(training.playManager.pausedByUser)
        assertFalse(video.playWhenReady)
        tick()
        training.findViewById<View>(R.id.summaryFinish).performClick()
        assertEquals(TrainingState2.FINISH, training.playManager.state)
        repeat(100) { if (rides() == before) tick() }
        assertEquals(before + 1, rides())
        // The ride keeps its video (the start's record by the mode's order), today's end and the calories it burnt.
        val ride = BackendStandIn.store(url)!!.activities.values.last { it.sessions.isNotEmpty() }
        assertTrue("${ride.contentId} ${ride.end} ${ride.calories}", ride.contentId == 2 && System.currentTimeMillis() - ride.end < 60_000 && ride.calories > 0)
        assertNull(crash)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
