package com.jalrilia.tunturiroutes

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.core.TrainingState2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import testing.followToTraining
import testing.step
import testing.storeFtmsBike
import testing.tapText

@RunWith(RobolectricTestRunner::class)
class ResumeStartTest {
    /**
     * From the start with the stored FTMS bike: a "Lakeside loop" ride left mid-way (the training's exit) is saved and
     * uploaded with its video, which keeps it suspended; the content's Start training then offers it (the backend's
     * resumable sessions), and picking it carries the training on from the distance ridden; left again, the ride is
     * added to the suspended activity (a session more), not uploaded as a new one.
     */
    @Test
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun aRideLeftMidWayIsOfferedAndCarriedOnByTheContentsStart() {
        val (bike, device) = storeFtmsBike()
        var gatts = 0
        val attach = { if (device.bluetoothGatts.size > gatts) { gatts = device.bluetoothGatts.size; bike.attach(device.bluetoothGatts.last()) } }
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        ProgramStart.run(maxScreens = 2, secondsPerTap = 6, keepOpen = true, ready = { attach(); gatts > 0 && "compose: Lakeside loop" in it },
            taps = listOf("Lakeside loop", "PLAY", "Start training", "GOT IT")) {}
        val main = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single()
        val ride = followToTraining(tick = attach)!!
        repeat(50) { step(attach) }
        val ridden = ride.playManager.playData.userDistance
        ride.trainingFragment.exitTraining()

        val store = BackendStandIn.store(url)!!
        repeat(300) { if (store.activities.values.none { it.userId == 1 && it.sessions.isNotEmpty() && it.contentId == 2 && store.status(it) == "suspended" }) step() }
        val left = store.activities.values.single { it.userId == 1 && it.contentId == 2 && store.status(it) == "suspended" }
        assertTrue(ride.isFinishing)
        val (distance, duration) = left.distance to left.duration
        assertTrue(tapText(main, "PLAY") && tapText(main, "Start training", seconds = 1))
        // The list of suspended sessions comes from the backend: its row shows the content's name.
        val layout = { ProgramStart.semanticsRoots(main.window.decorView).forEach { it.measureAndLayoutForTest() } }
        repeat(300) { if ("compose: Lakeside loop" !in ProgramStart.texts(main.window.decorView)) step(layout) }
        assertTrue(tapText(main, "Lakeside loop", seconds = 1))
        val resumed = followToTraining(tick = attach)!!

        assertEquals(TrainingState2.STARTED, resumed.playManager.state)
        assertTrue("${resumed.playManager.playData.userDistance} after $ridden", resumed.playManager.playData.userDistance >= distance)
        assertTrue(resumed.playManager.elapsedMillis >= duration * 1000)
        repeat(30) { step(attach) }
        resumed.trainingFragment.exitTraining()
        repeat(300) { if (left.sessions.size < 2) step() }
        assertEquals(2, left.sessions.size)
        // The resumed ride's samples carry its whole distance: the activity's distance is the ride's, not the sessions' sum.
        assertEquals(resumed.playManager.playData.userDistance.toDouble(), left.distance, 10.0)
        assertEquals(1, store.activities.values.count { it.userId == 1 && it.contentId == 2 && store.status(it) == "suspended" })
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
