package app.dialog

import logging.AppLogger
import app.remotedisplay.Analytics
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the remote display events of [Analytics] and hands each one to a [RemoteDeviceEventHandler].
 *
 * The event flow never completes, so this function does not return normally.
 */
suspend fun RemoteDeviceSelectionViewModel.collectRemoteDeviceEvents() {
    val analytics = Analytics.events
    val handler = RemoteDeviceEventHandler(this)

    // collect suspends for as long as the flow emits. emit runs for one event at a time, so each
    // event is fully handled before the next one arrives.
    analytics.collect(handler)
}

/**
 * Handler for remote device events from [Analytics].
 *
 * - RemoteDeviceEvent.Notification: logs the message and forwards it to every listener
 * - RemoteDeviceEvent.DeviceConnected: reloads devices, sets the state to connected, notifies listeners
 * - RemoteDeviceEvent.DeviceDisconnected: reloads devices, sets the state to disconnected, notifies listeners
 * - RemoteDeviceEvent.DeviceFailed: updates the device in the repository, reloads devices, notifies listeners
 * - Otherwise logs the event type
 *
 * @param viewModel The ViewModel to update and delegate to
 */
private class RemoteDeviceEventHandler(
    private val viewModel: RemoteDeviceSelectionViewModel
) : FlowCollector<RemoteDeviceEvent> {

    override suspend fun emit(event: RemoteDeviceEvent) {
        when (event) {
            is RemoteDeviceEvent.Notification -> {
                AppLogger.log("RemoteDisplayEventNotificationMessage ${event.message}")
                // Every entry of viewModel.devices gets the message, in list order. With an empty
                // list, only the log line runs.
                viewModel.devices.forEach { listener ->
                    listener.onNotification(event.message)
                }
            }

            is RemoteDeviceEvent.DeviceConnected -> {
                // In the connected and disconnected branches the order is the same: reload, then
                // the state write, then the listener calls.
                viewModel.loadDevices(false)
                viewModel.connectionState.value = ConnectionState.CONNECTED

                viewModel.devices.forEach { listener ->
                    listener.onDeviceConnected(event.deviceDisconnected)
                }
            }

            is RemoteDeviceEvent.DeviceDisconnected -> {
                viewModel.loadDevices(false)
                viewModel.connectionState.value = ConnectionState.DISCONNECTED

                viewModel.devices.forEach { listener ->
                    listener.onDeviceDisconnected(event.deviceDisconnected)
                }
            }

            is RemoteDeviceEvent.DeviceFailed -> {
                // The repository is updated before the reload. event.device may be null and is
                // passed on unchanged.
                viewModel.remoteDeviceRepository.updateDevice(event.device)
                viewModel.loadDevices(false)

                viewModel.devices.forEach { listener ->
                    listener.onDeviceFailed(event.device, event.deviceId)
                }
            }

            else -> {
                // Connecting, ScanStarted, ScanStopped, Searching, Stopped and Timeout end up here
                // and are only logged.
                AppLogger.log("${event::class.java.name} event occurred")
            }
        }
    }
}
