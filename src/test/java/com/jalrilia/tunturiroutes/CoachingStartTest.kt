package com.jalrilia.tunturiroutes

import app.core.TrainingState2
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
     * the coaching video it is (videos/coaching/22), its first interval's intensity and target cadence shown.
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
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
