package com.jalrilia.tunturiroutes

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingState2
import app.play.listeners.PlaySettingsFragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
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
import playscreen.TrainingSummaryFragment
import testing.storeFtmsBike
import stubs.server.BackendStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrainingStartTest {
    /**
     * From the start with the stored FTMS bike (as StoredBikeStartTest): PLAY and "Start training" on a free content
     * open the training, which starts once the stand-in's video is ready and keeps the live bike. Its "+" and "−"
     * step the bike's resistance (the grade it is sent), its dashboard shows each value by its unit, its chart plots
     * the ride and its map shows the route and the rider; the settings button opens the play settings, Back asks
     * (the pause's summary); it pauses and resumes with the rider's pedalling, and once the rider stopped, the timer's
     * pause button holds the pause while the rider pedals again and its summary finishes the ride, whose upload
     * reaches the backend stand-in, and the final summary, named after the video, closes it (one start a JVM). Alice rode it before: the start's resume prompt's button starts anew.
     */
    @Test
    fun theTrainingStartsWhenItsVideoIsReadyAndItsControlsDriveIt() {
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
        val tick = { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // Waits (up to 20 s of ticks) for what is checked.
        fun until(check: () -> Boolean): Boolean { repeat(200) { if (!check()) tick() }; return check() }

        // "+" steps the bike's resistance up (a grade step over the route's, which the bike gets each second: its
        // brake is at 10 + the grade), "−" down: its power follows.
        assertTrue(until { Math.abs(bike.resistanceLevel - 10 - training.playManager.playData.gradePercent) < 0.01 })
        val level = bike.resistanceLevel
        val power = bike.power
        training.findViewById<View>(R.id.incr).performClick()
        assertEquals(1, EquipmentManager.getInstance().resistance)
        assertTrue(until { bike.resistanceLevel > level })
        assertNull(bike.targetPower)
        assertTrue(bike.power > power)
        training.findViewById<View>(R.id.decr).performClick()
        assertTrue(until { bike.resistanceLevel == level })

        // The started training plays its video, its start's message hidden.
        val play = training.trainingFragment as PlayFragment
        val video = play.playerFragment!!.player
        assertTrue(until { video.currentPosition > 0 })
        assertEquals(View.GONE, training.findViewById<View>(R.id.buffering_view).visibility)
        // The dashboard shows each value by its unit: the power, the heart rate, the power, the calories.
        val unitAfter = { id: Int -> training.findViewById<View>(id).let { v -> ((v.parent as ViewGroup).run { getChildAt(indexOfChild(v) + 1) } as TextView).text.toString() } }
        assertEquals(listOf("W", "bpm", "W", "kcal"), listOf(R.id.textViewSpeedC, R.id.textViewHeartrateB, R.id.textViewPowerB, R.id.textViewPowerUnit).map(unitAfter))
        // The chart plots the ride's speed; the map draws the route and the rider's marker.
        assertTrue(until { play.chartFragment.chartHolder!!.points.count { it.second > 0f } >= 2 })
        val map = play.mapFragment as TrainingMapFragment2
        assertEquals(11, map.polylineDecoded.size)
        assertTrue(until { map.userMarker != null && map.userMarker in map.osmMap.overlays })

        // The settings button opens the play settings, which Back closes.
        training.findViewById<View>(R.id.settingsButton).performClick()
        assertTrue(until { training.supportFragmentManager.fragments.any { it is PlaySettingsFragment } })
        training.onBackPressed()
        assertTrue(until { training.supportFragmentManager.fragments.none { it is PlaySettingsFragment } })
        assertFalse(training.playManager.paused)
        // Back asks: the pause's summary, whose Resume resumes.
        training.onBackPressed()
        assertTrue(training.playManager.pausedByUser)
        assertTrue(until { training.supportFragmentManager.fragments.any { it is TrainingSummaryFragment } })
        assertEquals("Lakeside loop", training.findViewById<TextView>(R.id.summaryVideoName).text.toString())
        training.findViewById<View>(R.id.summaryResume).performClick()
        assertFalse(training.playManager.paused)

        // The rider stops pedalling: the training and its video pause; pedalling again resumes them.
        bike.cadence = 0
        assertTrue(until { training.playManager.paused })
        assertFalse(video.playWhenReady)
        bike.cadence = 85
        assertTrue(until { !training.playManager.paused })
        assertTrue(video.playWhenReady)
        // Once the rider stopped, the timer's pause button pauses it: the pause holds while the rider pedals again,
        // and its summary finishes it: the upload reaches the backend stand-in.
        bike.cadence = 0
        assertTrue(until { training.playManager.paused })
        val rides = { BackendStandIn.store(url)!!.activities.values.count { it.sessions.isNotEmpty() } }
        val before = rides()
        training.findViewById<View>(R.id.pauseButton).performClick()
        assertTrue(training.playManager.pausedByUser)
        bike.cadence = 85
        repeat(30) { tick() }
        assertTrue(training.playManager.pausedByUser)
        assertFalse(video.playWhenReady)
        training.findViewById<View>(R.id.summaryFinish).performClick()
        assertEquals(TrainingState2.FINISH, training.playManager.state)
        assertTrue(until { rides() == before + 1 })
        // The final summary follows, with the video's name; its Finish closes the training.
        assertTrue(until { training.findViewById<View>(R.id.summaryResume)?.visibility == View.GONE })
        assertEquals("Lakeside loop", training.findViewById<TextView>(R.id.summaryVideoName).text.toString())
        training.findViewById<View>(R.id.summaryFinish).performClick()
        assertTrue(training.isFinishing)
        // The ride keeps its video (the start's record by the mode's order), today's end and the calories it burnt.
        val ride = BackendStandIn.store(url)!!.activities.values.last { it.sessions.isNotEmpty() }
        assertTrue("${ride.contentId} ${ride.end} ${ride.calories}", ride.contentId == 2 && System.currentTimeMillis() - ride.end < 60_000 && ride.calories > 0)
        assertNull(crash)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
