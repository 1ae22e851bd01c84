package com.jalrilia.tunturiroutes

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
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
     * resumable sessions), and picking it carries the training on from the distance ridden.
     */
    @Test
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
        repeat(100) { if (store.activities.values.none { it.userId == 1 && it.sessions.isNotEmpty() && it.contentId == 2 && store.status(it) == "suspended" }) step() }
        val left = store.activities.values.single { it.userId == 1 && it.contentId == 2 && store.status(it) == "suspended" }
        assertTrue(ride.isFinishing)
        assertTrue(tapText(main, "PLAY") && tapText(main, "Start training") && tapText(main, "Lakeside loop"))
        val resumed = followToTraining(tick = attach)!!

        assertTrue("${resumed.playManager.playData.userDistance} after $ridden", resumed.playManager.playData.userDistance >= left.distance)
        assertTrue(resumed.playManager.elapsedMillis >= left.duration * 1000)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
