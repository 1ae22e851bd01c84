package app.dialog

/**
 * State representing a remote device in the UI.
 *
 * @property id Device identifier
 * @property deviceName Device name
 * @property deviceIpAddress IP address of the device
 * @property deviceIcon Icon of the device
 * @property isDeviceConnected Whether device is currently connected
 */
data class RemoteDeviceState(
    val id: Int,
    val deviceName: String,
    val deviceIpAddress: String,
    val deviceIcon: Int,
    var isDeviceConnected: Boolean = false
)
