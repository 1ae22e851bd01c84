/*
 * Defines the closed set of remote device events, so a when over them can be exhaustive; the
 * data-free objects are singletons, while Connecting and Timeout are classes matched with is.
 */
package app.dialog

import com.jalrilia.api.helper.model.JalriliaRemoteDevice

/**
 * Events for remote device selection.
 */
sealed class RemoteDeviceEvent {
    class Connecting : RemoteDeviceEvent()
    class DeviceConnected(val deviceDisconnected: JalriliaRemoteDevice) : RemoteDeviceEvent()
    class DeviceDisconnected(val deviceDisconnected: JalriliaRemoteDevice) : RemoteDeviceEvent()
    /**
     * The device is nullable, so a failure can still be reported by its string id alone.
     */
    class DeviceFailed(val device: JalriliaRemoteDevice?, val deviceId: String) : RemoteDeviceEvent()
    class Notification(val message: String) : RemoteDeviceEvent()
    object ScanStarted : RemoteDeviceEvent()
    object ScanStopped : RemoteDeviceEvent()
    object Searching : RemoteDeviceEvent()
    object Stopped : RemoteDeviceEvent()
    class Timeout : RemoteDeviceEvent()
}
