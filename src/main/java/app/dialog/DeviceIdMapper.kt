package app.dialog

object DeviceIdMapper{
    operator fun invoke(device: RemoteDeviceState): String = device.id
}
