/*
 * Drives the Analytics singleton through the broadcasts the remote socket service sends back, and
 * checks that its connection flags and paired display follow them. StartRemoteServiceRunnable
 * starts the service from Analytics.loadIntent, so that intent is set first. Replies are then
 * posted as local broadcasts. The flow collector is started before the handshake reply so that the
 * event it emits is not missed.
 */
package app.remotedisplay

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.dialog.RemoteDeviceEvent
import com.jalrilia.remotedisplay.model.json.Browser
import com.jalrilia.remotedisplay.model.json.HandshakeResponse
import com.jalrilia.remotedisplay.model.json.OtherClient
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Posts a service reply and runs the main looper, so Analytics has handled it before the next
     * assertion.
     */
    private fun reply(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun serviceRepliesDriveTheConnectionState() = runBlocking {
        // Set before the runnable runs, because the test expects the started service to carry this
        // intent's handshake action.
        Analytics.loadIntent = Intent().setClassName(context, "remote.socket.RemoteSocketService").setAction("handshake")
        StartRemoteServiceRunnable(context).run()
        assertEquals("handshake", shadowOf(context as android.app.Application).nextStartedService.action)

        // UNDISPATCHED on Unconfined starts collecting at once, so first() is already waiting when
        // the handshake broadcast emits DeviceConnected.
        val connected = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { Analytics.events.first() }
        // A successful handshake that names the other client's device, which the test expects to
        // set both connection flags and the paired display.
        reply(Intent("handshake").putExtra("json_data", HandshakeResponse().apply {
            success = true
            otherClient = OtherClient().apply { browser = Browser().apply { device = "TV" } }
        }))
        assertTrue(connected.await() is RemoteDeviceEvent.DeviceConnected)
        assertTrue(Analytics.isConnected && Analytics.isConnectedToBackend)
        assertTrue(Analytics.getRemoteDisplay() != null)

        // The display leaving keeps the backend connection but drops the paired device.
        reply(Intent("web_disconnect"))
        assertFalse(Analytics.isConnected)
        assertTrue(Analytics.isConnectedToBackend)
        assertNull(Analytics.getRemoteDisplay())
    }
}
