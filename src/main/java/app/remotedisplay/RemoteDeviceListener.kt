package app.remotedisplay

import com.jalrilia.api.helper.model.JalriliaRemoteDevice

/**
 * Hears what happens to the remote displays while a device screen is open: the add and selection
 * view models hand each remote display event on to the listeners in their `devices` lists.
 */
interface RemoteDeviceListener {
    fun onNotification(message: String)
    fun onDeviceConnected(device: JalriliaRemoteDevice)
    fun onDeviceDisconnected(device: JalriliaRemoteDevice)
    fun onDeviceFailed(device: JalriliaRemoteDevice?, deviceId: String)
    fun onDeviceDissociated(device: JalriliaRemoteDevice?, deviceId: String)
}

/** The name the add screen and its view model give the listener. */
typealias RemoteDevice = RemoteDeviceListener
