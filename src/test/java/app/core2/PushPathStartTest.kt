package app.core2

import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.jalrilia.tunturiroutes.ProgramStart
import com.jalrilia.tunturiroutes.TunturiInstanceIDService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class PushPathStartTest {
    /** A push whose url is a bare path, content?id=22&type=COACHING: its notification opens the splash, then that coaching's details. */
    @Test
    fun aPushsBarePathOpensItsContentsDetails() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            Robolectric.setupService(TunturiInstanceIDService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
                putString("title", "A coaching"); putString("body", "Easy spin"); putString("url", "content?id=22&type=COACHING")
            }))
            val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java)
            val opened = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent

            // The ready check looks for an exact text in the list, not a prefix, and the empty
            // trailing lambda discards what ProgramStart reports.
            val screens = ProgramStart.run(maxScreens = 2, launch = opened, ready = { "compose: EASY SPIN" in it }) {}

            assertTrue(screens.last().texts.toString(), "compose: EASY SPIN" in screens.last().texts && "compose: PLAY" in screens.last().texts)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
