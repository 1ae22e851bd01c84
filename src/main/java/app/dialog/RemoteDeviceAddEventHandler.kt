/*
 * Relays remote-device events to the add-device view model, but only while its busy flag is set.
 * Each event is logged. Connection changes also update validationState, and a failure also removes
 * the device from the repository. The event is then passed on to every listener in the view
 * model's devices collection. Because the class implements FlowCollector, a flow's collect can
 * feed it directly, and any other event kind is only logged.
 */
package app.dialog

import logging.AppLogger
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import kotlinx.coroutines.flow.FlowCollector

class RemoteDeviceAddEventHandler(
    private val viewModel: RemoteDeviceAddViewModel
) : FlowCollector<RemoteDeviceEvent> {
    suspend fun handleEvent(event: RemoteDeviceEvent) {
        val viewModelRef = this.viewModel
        // Events are ignored while the view model's flag is cleared
        if (!viewModelRef.busy) return
        when (event) {
            is RemoteDeviceEvent.Notification -> {
                AppLogger.logger.debug("AddDeviceViewModel should notify ${event.message}")
                for (listener in viewModelRef.devices) {
                    listener.onNotification(event.message)
                }
            }
            is RemoteDeviceEvent.DeviceConnected -> {
                AppLogger.logger.debug("AddDeviceViewModel device connected")
                viewModelRef.validationState.emit(ConnectionState.CONNECTED)
                for (listener in viewModelRef.devices) {
                    listener.onDeviceConnected(event.deviceDisconnected)
                }
            }
            is RemoteDeviceEvent.DeviceDisconnected -> {
                AppLogger.logger.debug("AddDeviceViewModel device disconnected")
                viewModelRef.validationState.emit(ConnectionState.DISCONNECTED)
                for (listener in viewModelRef.devices) {
                    listener.onDeviceDisconnected(event.deviceDisconnected)
                }
            }
            is RemoteDeviceEvent.DeviceFailed -> {
                AppLogger.logger.debug("AddDeviceViewModel device dissociated")
                // The device leaves the repository before listeners hear of the dissociation, so
                // listeners that query the repository no longer find it.
                viewModelRef.remoteDeviceRepository.remove(event.device)
                for (listener in viewModelRef.devices) {
                    listener.onDeviceDissociated(event.device, event.deviceId)
                }
            }
            else -> {
                AppLogger.logger.debug("AddDeviceViewModel ${event::class.java.name} event occurred")
            }
        }
    }

    /**
     * collect calls emit once per value and waits for it to return, so events are handled one at a
     * time and in order.
     */
    override suspend fun emit(value: RemoteDeviceEvent) {
        handleEvent(value)
    }
}
