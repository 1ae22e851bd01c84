/*
 * Builds the add view model with the app's real device id provider, remote device DAO and code
 * scanner client, starts its event collection, then takes a code through validation. The test
 * reads the handshake service start the view model makes. It then feeds a connection event into
 * the shared Analytics event flow and expects the validation state to change.
 */
package com.jalrilia.contentdetails.trainingConfiguration.screenProjection

import org.junit.After
import kotlinx.coroutines.cancel
import testing.closeAppSingletons
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.core2.CodeScannerClient
import app.device2.DeviceIdentifierProvider
import app.dialog.ConnectionState
import app.dialog.RemoteDeviceEvent
import app.remotedisplay.Analytics
import app.settings.ApplicationStateHandler
import com.google.gson.Gson
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import java.io.Serializable
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestApp

/** Remote display, adding a display by its code: the code goes out in the handshake, and the display's answer shows as connected. */
@RunWith(RobolectricTestRunner::class)
class RemoteDeviceAddViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @Test
    fun validatedCodeIsSentAndTheConnectedDisplayIsShown() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val viewModel = RemoteDeviceAddViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring),
            DeviceIdentifierProvider(context, preferences), JalriliaDatabase.getInstance(context).remoteDeviceDao,
            CodeScannerClient())
        // As the add screen does on creation.
        viewModel.busy = true
        // viewModelScope dispatches on Main.immediate, so startEvents begins running on this
        // thread before the code is validated.
        viewModel.viewModelScope.launch { viewModel.startEvents() }

        viewModel.onQrCodeChanged("4821")
        viewModel.onQrCodeValidated()
        // Runs the work the validation posted to the main looper before the service start is read.
        shadowOf(Looper.getMainLooper()).idle()

        val sent = shadowOf(context).nextStartedService
        assertEquals("handshake", sent.action)
        // The extra is turned back into JSON so the code field can be checked as text, and the
        // JSON doubles as the failure message.
        val json = Gson().toJson(sent.getSerializableExtra("json_data") as Serializable)
        assertTrue(json, json.contains("\"web_id\":\"4821\""))

        // Stands in for the display's answer, sent through the shared event flow whose events the
        // view model turns into its state.
        Analytics.events.tryEmit(RemoteDeviceEvent.DeviceConnected(JalriliaRemoteDevice(browserId = "4821")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConnectionState.CONNECTED, viewModel.validationState.value)
        // The events collector ends with the view model, as when the screen is left.
        viewModel.viewModelScope.cancel()
    }
}
