/*
 * Calls MessagingService.onMessageReceived directly with data-only RemoteMessages built from
 * Bundles. It then checks the notifications held by the NotificationManager shadow and the extras
 * left on the service's intent field. In each test, intent and appName are assigned before the
 * first message. The second test sends two messages to the same service, so it checks state
 * carried from one push to the next.
 */
package app.core2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    @Test
    fun pushWithoutImageIsShownAsNotification() {
        val service = Robolectric.setupService(MessagingService::class.java)
        // A fresh Intent makes sure every extra checked later comes from this test's messages
        // only.
        service.intent = Intent()
        service.appName = "Trainer"
        val data = Bundle().apply {
            putString("title", "New ride")
            putString("body", "A route was added")
            putString("url", "browse")
        }

        service.onMessageReceived(RemoteMessage(data))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if the push posted no notification or more than one.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("New ride", posted.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("TRAINER_NOTIFICATION_CHANNEL", posted.channelId)
        // The default false means a missing extra fails the check, so the flag has to be set
        // explicitly.
        assertEquals(true, service.intent.getBooleanExtra("extra_from_notification", false))
    }

    @Test
    fun pushWithoutUrlDropsTheUrlOfAnEarlierPush() {
        val service = Robolectric.setupService(MessagingService::class.java)
        service.intent = Intent()
        service.appName = "Trainer"

        // The first push carries a url and the second does not; both go to the same service
        // instance and the same intent.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "New ride"); putString("url", "browse") }))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Weekly summary") }))

        // The url extra must be gone after the second push, not kept from the first.
        assertNull(service.intent.getStringExtra("extra_notification_url_scheme"))
    }
}
