/*
 * Checks two paths through the manager returned by AdsManager.getInstance. The first test records
 * every LogListener callback while startSession is called once before configure and once after it,
 * and so checks the order in which setup calls must run. The second test points the legacy execute
 * call at a base URL and needs a JSON object back. BackendStandInRule runs around each test, and
 * neither test builds its own manager.
 */
package app.core2

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthInterceptor
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.LogLevel
import app.settings.ApplicationStateHandler
import com.jalrilia.training.analytics.ScreenTag
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class AdsManagerTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    /** The splash goes on (close) only once initialize and configure ran; before, it hears level 5. */
    @Test
    fun sessionStartsOnlyAfterInitializeAndConfigure() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = AuthSessionStore(context.getSharedPreferences("auth", 0), ApplicationStateHandler(monitoring))
        val heard = mutableListOf<String>()
        // Each callback appends one string, so the final assertion checks both which callbacks ran
        // and their order; a log call at priority 5 is recorded as "log5".
        val listener = object : LogListener {
            override fun close() { heard += "close" }
            override fun flush() { heard += "flush" }
            override fun log(priority: Int, message: String?) { heard += "log$priority" }
        }
        val manager = AdsManager.getInstance()
        manager.initialize(context, store, listener, "en")
        // Forces the not-yet-configured state before the first startSession, whatever an earlier
        // use of the instance left behind.
        manager.configured = false
        // Made before configure: by the expected list, this call must report only a priority 5
        // log, with no close.
        manager.startSession("1.0", false)
        manager.configure(context, store, AuthInterceptor(store), "app", "model", "serial", "en")
        // Made after configure: this call must produce exactly one close, with no flush and no
        // further log.
        manager.startSession("1.0", false)
        assertEquals(listOf("log5", "close"), heard)
    }

    /** The legacy v3 layer reaches the backend that the setting names, even after a dev build's override. */
    @Test
    fun legacyRequestReachesTheSetBackend() {
        val manager = AdsManager.getInstance()
        manager.baseUrl = "https://api.devserver.example/v3/"
        // Both params and body are null. The safe cast on the next line turns a null reply or a
        // reply of another type into null, and the assertion then fails.
        val reply = manager.execute<Any>("videos/1", null, null, AdsManager.HttpMethod.GET)
        assertNotNull(reply as? JSONObject)
    }
}
