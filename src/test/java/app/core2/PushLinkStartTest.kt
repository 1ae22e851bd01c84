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
class PushLinkStartTest {
    /** A push with a url to a content, received by the app's messaging service: its notification opens the splash, then that content's details with its sections (its part 1), no error. */
    @Test
    fun aPushsLinkOpensItsContentsDetails() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            Robolectric.setupService(TunturiInstanceIDService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
                putString("title", "A new climb"); putString("body", "Col du Lautaret"); putString("url", "com.example.training://content?id=1&type=scenic")
            }))
            val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java)
            // savedIntent is the Intent that tapping the notification would send; single()
            // requires exactly one posted notification.
            val opened = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent

            // Allows at most two screens, the splash and the details. The ready check matches the
            // section title as a case-insensitive prefix, and the trailing lambda prints whatever
            // ProgramStart hands it.
            val screens = ProgramStart.run(maxScreens = 2, launch = opened, ready = { texts -> texts.any { it.startsWith("compose: Col du Lautaret, part 1", true) } }) { println(it) }

            // The assertion message is the list of texts, so a failure shows what was on screen.
            // The screen must show both the map label and the content title.
            assertTrue(screens.last().texts.toString(), "compose: Map" in screens.last().texts && screens.last().texts.any { it.startsWith("compose: Col du Lautaret", true) })
            // The details must show the first section and must not show the generic error text.
            assertTrue(screens.last().texts.toString(), screens.last().texts.any { it.startsWith("compose: Col du Lautaret, part 1", true) } && "compose: Something went wrong" !in screens.last().texts)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
