/*
 * Checks two socket listeners by handing them payloads directly and catching what they post on the
 * app's LocalBroadcastManager. Each test first registers a receiver for the action it expects,
 * then calls the listener. It then idles the main looper, because local broadcasts are delivered
 * there and the received list stays empty until that runs.
 */
package app.remote.events

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.remotedisplay.model.json.VideoTime
import io.socket.engineio.client.EngineIOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RemoteDisplayListenersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val broadcaster = LocalBroadcastManager.getInstance(context)
    /**
     * Filled by the receivers that listen registers, so tests read it only after idling the main
     * looper.
     */
    private val received = mutableListOf<Intent>()

    private fun listen(vararg actions: String) {
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        broadcaster.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, filter)
    }

    /**
     * A bare Service, so that ErrorListener gets a real Service context from Robolectric's
     * setupService.
     */
    class StubService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @Test
    fun videoTimeFromTheSocketIsBroadcastParsed() {
        listen("video_time")
        VideoTimeListener(broadcaster).call(JSONObject("""{"id":"v7","speed":1.5,"time":42}"""))
        ShadowLooper.idleMainLooper()

        // The payload arrives as a Serializable VideoTime under json_data, and its time 42 reads
        // back as the Long 42L.
        val time = received.single().getSerializableExtra("json_data") as VideoTime
        assertEquals("v7", time.videoId)
        assertEquals(42L, time.time)
    }

    @Test
    fun pollingErrorBecomesAConnectionHint() {
        listen("internal_disconnect")
        val service = Robolectric.setupService(StubService::class.java)
        // The EngineIO polling error is replaced by the connection hint, while the
        // IllegalStateException's message passes through unchanged, and both arrive in call order.
        ErrorListener(service, broadcaster).call(EngineIOException("XHR poll error"))
        ErrorListener(service, broadcaster).call(IllegalStateException("closed"))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Check your Internet connection", "closed"), received.map { it.getStringExtra("json_data") })
    }
}
