package com.jalrilia.tunturiroutes

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingState2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import testing.followToTraining
import testing.storeFtmsBike

@RunWith(RobolectricTestRunner::class)
class ColdLinkStartTest {
    /**
     * A content's link starts the program: Android opens the activity its filters name (the main activity, no
     * splash), which shows the content's details; PLAY and "Start training" start the training on the stored FTMS bike.
     */
    @Test
    fun aLinkThatStartsTheProgramTrainsItsContent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        storeFtmsBike()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.example.training://content?id=2&type=SCENIC")).addCategory(Intent.CATEGORY_BROWSABLE)
        link.setClassName(app, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val screens = ProgramStart.run(maxScreens = 1, secondsPerTap = 8, launch = link, keepOpen = true, ready = { "compose: PLAY" in it },
            taps = listOf("PLAY", "Start training", "GOT IT")) {}
        assertEquals(MainActivity::class.java.name, screens[0].activity)
        assertTrue(screens[0].texts.toString(), "compose: LAKESIDE LOOP" in screens[0].texts)
        assertEquals(TrainingState2.STARTED, followToTraining()!!.playManager.state)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
