package device.session

import com.xm.fit.fsble.ble.model.BleDevice

/** A scanned device: its record, its advertisement bytes and the machine kind read from them. */
class DeviceState2 : Cloneable {
    var bleDevice: BleDevice? = null
    var rawData: ByteArray? = null
    var deviceType: DeviceType2? = null

    public override fun clone(): DeviceState2 = super.clone() as DeviceState2

    /** One device is one address. */
    override fun equals(other: Any?): Boolean =
        other is DeviceState2 && other.bleDevice?.mac == bleDevice?.mac

    override fun hashCode(): Int = bleDevice?.mac.hashCode()
}
