/*
 * Calling this object on a RemoteDeviceState returns that device's id.
 */
package app.dialog

object DeviceIdMapper{
    operator fun invoke(device: RemoteDeviceState): Int = device.id
}
