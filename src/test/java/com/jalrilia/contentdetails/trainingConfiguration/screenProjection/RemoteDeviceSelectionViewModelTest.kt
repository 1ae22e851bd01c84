/*
 * Builds the selection view model with the app's device id provider and remote device DAO, adds a
 * recording listener to its devices list, and emits a notification on the shared Analytics event
 * flow. Idling the main looper before and after the emit lets the view model's queued work run.
 * The listener must then have heard exactly that one message.
 */
package com.jalrilia.contentdetails.trainingConfiguration.screenProjection

import org.junit.After
import testing.closeAppSingletons
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.device2.DeviceIdentifierProvider
import app.dialog.RemoteDeviceEvent
import app.remotedisplay.Analytics
import app.remotedisplay.RemoteDeviceListener
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.api.helper.model.JalriliaRemoteDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestApp

/** Remote display: an event of the remote display reaches the listeners the selection screen added. */
@RunWith(RobolectricTestRunner::class)
class RemoteDeviceSelectionViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @Test
    fun remoteDisplayNotificationReachesTheScreenListeners() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val viewModel = RemoteDeviceSelectionViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring),
            DeviceIdentifierProvider(context, preferences), JalriliaDatabase.getInstance(context).remoteDeviceDao)
        val heard = mutableListOf<String>()
        // Only onNotification records anything; the other callbacks stay empty because the test
        // sends no device events.
        viewModel.devices.add(object : RemoteDeviceListener {
            override fun onNotification(message: String) { heard.add(message) }
            override fun onDeviceConnected(device: JalriliaRemoteDevice) {}
            override fun onDeviceDisconnected(device: JalriliaRemoteDevice) {}
            override fun onDeviceFailed(device: JalriliaRemoteDevice?, deviceId: String) {}
            override fun onDeviceDissociated(device: JalriliaRemoteDevice?, deviceId: String) {}
        })
        // Idled before the emit, so work the view model queued on the main looper has already run.
        shadowOf(Looper.getMainLooper()).idle()

        Analytics.events.tryEmit(RemoteDeviceEvent.Notification("paired"))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one message is expected, with the emitted text unchanged.
        assertEquals(listOf("paired"), heard)
    }
}
