package com.jalrilia.tunturiroutes

import android.view.View
import app.core.TrainingState2
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.content.VideoCoaching
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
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
class CoachingStartTest {
    /**
     * From the start with the stored FTMS bike: the free coaching session "Easy spin", opened by its link, trains as
     * the coaching video it is (videos/coaching/22), its first interval's intensity and target cadence shown; the finished
     * ride is listed under the session's name.
     */
    @Test
    fun aCoachingSessionTrainsWithItsIntervalShown() {
        val (bike, device) = storeFtmsBike()
        var gatts = 0
        val attach = { if (device.bluetoothGatts.size > gatts) { gatts = device.bluetoothGatts.size; bike.attach(device.bluetoothGatts.last()) } }
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        ProgramStart.run(maxScreens = 2, secondsPerTap = 8, keepOpen = true, ready = { attach(); gatts > 0 && "compose: Lakeside loop" in it },
            taps = listOf("com.example.training://content?id=22&type=COACHING", "PLAY", "Start training")) {}
        val training = followToTraining(tick = attach)!!

        assertEquals(TrainingState2.STARTED, training.playManager.state)
        assertTrue(AgoraEngineWrapper.video is VideoCoaching)
        var texts = ProgramStart.texts(training.window.decorView)
        repeat(200) { if ("view: 50% 80rpm" !in texts) { step(attach); texts = ProgramStart.texts(training.window.decorView) } }
        assertTrue(texts.toString(), "view: 50% 80rpm" in texts)
        // Back's summary finishes the ride: its upload (video_id 22, training_mode coaching) is listed under its name.
        val store = BackendStandIn.store(url)!!
        val rides = store.activities.size
        training.onBackPressed()
        repeat(200) { if (training.findViewById<View>(R.id.summaryFinish) == null) step(attach) }
        training.findViewById<View>(R.id.summaryFinish).performClick()
        repeat(200) { if (store.activities.size == rides) step(attach) }
        assertEquals("Easy spin", store.trainingJson(store.activities.values.last(), null)["name"].asString)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
