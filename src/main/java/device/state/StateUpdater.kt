package device.state

import device.session.DeviceState2
import device.session.DeviceType2

/**
 * Reads the machine kind from a scanned device's advertisement. The vendor's own advertisement
 * layout is not known here: this reads the Fitness Machine Service data (service 0x1826, flags
 * byte then the 16-bit machine-type field) that such machines advertise.
 */
object StateUpdater {

    fun update(state: DeviceState2) {
        val data = state.rawData ?: return
        var index = 0
        while (index + 1 < data.size) {
            val length = data[index].toInt() and 0xFF
            if (length == 0 || index + length >= data.size) break
            val type = data[index + 1].toInt() and 0xFF
            // Service data, 16-bit UUID 0x1826: UUID (LE), flags, machine type (LE)
            if (type == 0x16 && length >= 6 &&
                (data[index + 2].toInt() and 0xFF) == 0x26 && (data[index + 3].toInt() and 0xFF) == 0x18
            ) {
                val machine = (data[index + 5].toInt() and 0xFF) or ((data[index + 6].toInt() and 0xFF) shl 8)
                state.deviceType = when {
                    machine and 0x01 != 0 -> DeviceType2.Treadmill
                    machine and 0x02 != 0 -> DeviceType2.Bike
                    machine and 0x0C != 0 -> DeviceType2.Steppers
                    machine and 0x10 != 0 -> DeviceType2.Stepper
                    machine and 0x20 != 0 -> DeviceType2.IndoorBike
                    else -> null
                }
                return
            }
            index += length + 1
        }
    }
}
