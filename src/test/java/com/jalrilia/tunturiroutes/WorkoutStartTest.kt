package com.jalrilia.tunturiroutes

import android.widget.TextView
import app.core.TrainingState2
import com.jalrilia.trainingapps.helper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import testing.followToTraining
import testing.step
import testing.storeFtmsBike

@RunWith(RobolectricTestRunner::class)
class WorkoutStartTest {
    /**
     * From the start with the stored FTMS bike, alice unpaid: the workouts' browse (its link) holds the free workout
     * "Hill repeats" in its selection, whose PLAY trains it: its interval counts down on the screen, each interval's
     * grade reaches the bike (1 %, then the hill's 8 % and the recovery's 2 % as the ride's clock is moved on to them),
     * and past its duration it finishes by itself with its summary; its upload is listed under its name.
     */
    @Test
    fun theSelectionsFreeWorkoutTrainsOnTheBike() {
        val (bike, device) = storeFtmsBike()
        var attached = false
        val attach = { if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true } }
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val screens = ProgramStart.run(maxScreens = 2, secondsPerTap = 8, keepOpen = true, ready = { attach(); attached && "compose: Lakeside loop" in it },
            taps = listOf("com.example.training://browse?type=WORKOUT", "2#Hill repeats", "PLAY")) {}
        // The selection opens its workouts as free: it holds the free one, not the paid "Sweet spot 3x10".
        val browse = screens[2].texts
        assertEquals(browse.toString(), listOf("compose: Hill repeats"), browse.subList(browse.indexOf("compose: Selection") + 1, browse.indexOf("compose: See all")))
        val training = followToTraining(tick = attach)!!
        assertEquals(TrainingState2.STARTED, training.playManager.state)
        // Waits (up to 30 s of steps) for what is checked.
        fun until(check: () -> Boolean): Boolean { repeat(300) { if (!check()) step(attach) }; return check() }
        val left = { listOf(R.id.intervalMinutesText, R.id.intervalSecondsText).map { training.findViewById<TextView>(it).text.toString().toIntOrNull() ?: -1 }.let { (m, s) -> m * 60 + s } }
        assertTrue(until { left() in 1..598 })
        val first = left()
        assertTrue(until { left() in 1 until first })
        assertTrue(until { bike.resistanceLevel == 11.0 })
        training.playManager.resumeStartTime -= 600_000
        assertTrue(until { bike.resistanceLevel == 18.0 })
        training.playManager.resumeStartTime -= 90_000
        assertTrue(until { bike.resistanceLevel == 12.0 })

        val store = BackendStandIn.store(url)!!
        val rides = store.activities.size
        training.playManager.resumeStartTime -= 2_100_000
        assertTrue(until { training.supportFragmentManager.findFragmentByTag(training.summaryTag) != null })
        assertEquals(TrainingState2.FINISH, training.playManager.state)
        assertTrue(until { store.activities.size > rides })
        assertEquals("Hill repeats", store.trainingJson(store.activities.values.last(), null)["name"].asString)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
