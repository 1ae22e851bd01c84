/*
 * Renders RemoteDeviceAddScreen over a RemoteDeviceAddViewModel built from the test config, the
 * remote device DAO and a CodeScannerClient. It types a code into the screen's only editable field
 * and presses Done. It then reads the next service the app context started and checks the
 * "handshake" action and the web_id in the json_data extra. Last, it emits DeviceConnected on
 * Analytics.events and expects the screen to call onBack.
 */
package app.dialog

import org.junit.After
import testing.closeAppSingletons
import android.app.Application
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.core2.CodeScannerClient
import app.device2.DeviceIdentifierProvider
import app.remotedisplay.Analytics
import app.settings.ApplicationStateHandler
import com.google.gson.Gson
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestApp
import testing.HostActivityRule

/** Remote display, the add screen: the code typed in its field goes out on Done, and the screen leaves once the display is connected. */
@RunWith(RobolectricTestRunner::class)
class RemoteDeviceAddScreenTest {
    @After
    fun close() = closeAppSingletons()

    /**
     * Order 0 makes the host activity rule the outer one, so it is set up before the compose rule
     * at order 1.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun typedCodeIsSentOnDoneAndTheScreenLeavesWhenConnected() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val model = RemoteDeviceAddViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring),
            DeviceIdentifierProvider(context, preferences), JalriliaDatabase.getInstance(context).remoteDeviceDao,
            CodeScannerClient())
        // Set only by onBack; the final assertion shows the screen left once the display was
        // connected.
        var left = false
        compose.setContent { RemoteDeviceAddScreen(model = model, onBack = { left = true }) }

        // The expected text comes from the string resource, so a wording change there does not
        // break the test.
        compose.onNodeWithText(context.getString(app.R.string.screen_projection_or_qr_code)).assertExists()
        // hasSetTextAction matches editable fields; onNode fails if more than one field on screen
        // matches.
        compose.onNode(hasSetTextAction()).performTextInput("4821")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Lets composition and the work started by the Done action settle before started services
        // are read.
        compose.waitForIdle()
        // nextStartedService returns the oldest start not yet read, or null if none, and a null
        // fails the next line.
        val sent = shadowOf(context).nextStartedService
        assertEquals("handshake", sent.action)
        // The extra is turned into JSON with Gson so the check does not depend on its concrete
        // type; web_id must equal the typed code.
        val json = Gson().toJson(sent.getSerializableExtra("json_data") as Serializable)
        assertTrue(json, json.contains("\"web_id\":\"4821\""))

        // The connected device has the same browserId as the typed code; tryEmit does not suspend,
        // so waitForIdle is what lets the screen react.
        Analytics.events.tryEmit(RemoteDeviceEvent.DeviceConnected(JalriliaRemoteDevice(browserId = "4821")))
        compose.waitForIdle()
        assertTrue(left)
    }
}
