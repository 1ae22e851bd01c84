package remote.socket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.remotedisplay.model.json.Handshake
import com.jalrilia.remotedisplay.model.json.HandshakeResponse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.SocketStandInRule

/** The remote display service pairs the phone with a display on the remote display stand-in (socket.remote.url points there). */
@RunWith(RobolectricTestRunner::class)
class RemoteSocketServiceTest {
    @get:Rule
    val sockets = SocketStandInRule()

    @Test
    fun aHandshakeSentBeforeConnectingIsAnsweredOnceConnected() {
        val context: Context = ApplicationProvider.getApplicationContext()
        var reply: HandshakeResponse? = null
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reply = intent.getSerializableExtra("json_data") as HandshakeResponse }
        }, IntentFilter("handshake"))
        val handshake = Handshake("phone-1", "display-7", "Phone", "mobile", "alice", "", "1.0", "app", "en", false)
        val service = Robolectric.buildService(RemoteSocketService::class.java, Intent("handshake").putExtra("json_data", handshake)).create().startCommand(0, 1).get()
        // The first connection in a JVM takes seconds (4.5 s alone, classes loading), more on a loaded machine: 30 s at the most.
        for (step in 0 until 600) {
            if (reply != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The socket's close is broadcast from its own thread: it is delivered here, not into a later test.
        var closed = false
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { closed = true }
        }, IntentFilter("internal_disconnect"))
        service.onDestroy()
        for (step in 0 until 200) {
            if (closed) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(reply!!.success)
    }
}
