/*
 * Drives a Bluetooth bike trainer over one GATT service. Notifications are parsed as 13-byte
 * frames that start with 0xA4 and are dispatched on byte 4: 0x19 carries cadence and power, 0x10
 * carries speed. Each accepted frame forwards the latest values through updateEquipmentData.
 * Outgoing resistance and slope commands are built as 13-byte frames with a trailing checksum and
 * sent through `worker`. Once services are discovered, the connection subscribes, picks its read
 * and write characteristics and starts a one-second timer loop.
 */
package equipment.bike

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import app.util.bytes.formatHexByte
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

@OptIn(ExperimentalUnsignedTypes::class)
open class GattBikeEquipment(
    context: Context,
    deviceAdress: String
) : BluetoothConnection(context, deviceAdress) {

    /**
     * The timer runs on a non-daemon thread and runs DataLoopTask once per second after discovery.
     */
    private val dataTimer = Timer("dataLoop", false)

    /**
     * Keeping this reference lets a repeated discovery cancel the previous task before a new one
     * is scheduled.
     */
    private var dataLoopTask: TimerTask? = null

    /**
     * Holds the last decoded speed in km/h, so frames without speed data reuse it.
     */
    private var speedKmh = 0f

    /** Rolling resistance coefficient sent with the slope: a road tyre's usual 0.004. */
    private val rollingResistance = 0.004
    /**
     * Converts a signed byte to 0..255; for example, byte -1 becomes 255.
     */
    val Byte.unsigned get() = toInt() and 0xFF

    override fun onValueChanged(uuid: UUID, data: ByteArray?) {

        // Null data is treated as empty and is dropped by the check below.
        val value = (data ?: byteArrayOf())
            .onEach {
                val hex = (it.toInt() and 0xFF).toString(16)
                it.unsigned
            }

        if (value.isEmpty()) return

        when {
            // Frames of any other length or first byte are ignored and trigger no data update.
            value.first() == 0xA4.toByte() && value.size == 13 -> {
                when (value[4].unsigned) {
                    0x19 -> {
                        // A cadence byte of 255 is reported as 0.
                        cadence = value[6].unsigned.takeIf { it != 255 } ?: 0
                        // Power is 12 bits, with the low nibble of byte 10 above byte 9. For
                        // example, byte 10 = 0x21 and byte 9 = 0x2C give (1 shl 8) + 44 = 300.
                        power = (((value[10].unsigned and 0xf) shl 8) + value[9].unsigned).toFloat()
                        Log.e(TAG, "cadence ${cadence} power hi ${(value[10].unsigned and 0xf) * 256} low ${value[9].unsigned} result ${power} ")
                    }
                    0x10 -> {
                        // Bytes 8 (low) and 9 (high) hold speed in units of 0.001 m/s, and ×3.6
                        // converts it to km/h. For example, 0x10 and 0x27 give 10000, which is 10
                        // m/s or 36 km/h.
                        speedKmh = ((value[9].unsigned shl 8) + value[8].unsigned) * 0.001f * 3.6f
                        Log.e(TAG, "speed hi ${value[8].unsigned} low ${value[9].unsigned * 256} result ${speedKmh}")
                    }
                }
                // Sent after every accepted frame, even an unrecognised one, reusing the last
                // values; cadence and power keep their last values until a 0x19 frame arrives.
                updateEquipmentData(
                    level = -1,
                    distance = -1f,
                    calories = -1f,
                    heartRate = -1,
                    cadence = cadence,
                    power = power,
                    speed = speedKmh.toInt().toShort()
                )
            }
        }
    }

    override fun setFeatureValue(feature: EquipmentFeature, value: Float) {
        super.setFeatureValue(feature, value)
        // The base class stores the value first; only slope changes are also sent to the device.
        if (feature == EquipmentFeature.FEATURE_SLOPE) {
            sendSlope(value)
        }
    }

    fun setSlope(value: Float) {
        sendSlope(value)
    }

    fun sendResistance(value: Float) {
        // Resistance is sent in steps of 0.25; for example, 10.0 becomes 40, split into low byte
        // 40 and high byte 0.
        val resistanceInt = (value / 0.25f).toInt()
        val resistanceIntL = (resistanceInt % 256).toByte()
        val resistanceIntH = ((resistanceInt - resistanceIntL) / 256).toByte()
        val packet = byteArrayOf(

            0xa4.toByte(),
            0x09,
            0x4f,
            0x05,
            0x31,
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            resistanceIntL,
            resistanceIntH,
            // checksum over every byte after the sync byte
            (0x09 + 0x4f + 0x05 + 0x31 + 0xff + 0xff + 0xff + 0xff + 0xff + resistanceIntL + resistanceIntH).toByte()
        )
        worker.sendPacket(packet)
    }

    private fun sendSlope(slope: Float) {
        // An unchanged slope is not resent; lastSlope is updated only after a packet is sent.
        if (slope == lastSlope) return
        // The slope is offset by 200 and scaled to 0.01 units: 5.0 gives 20500, so low = 20 (0x14)
        // and high = 80 (0x50).
        val reference = ((200.0f + slope) / 0.01f).toInt()

        var low = (reference % 256).toByte()
        val high = (reference / 256).toByte()

        // rolling resistance coefficient in units of 5e-5
        val crr = (rollingResistance / (Math.pow(10.0, -5.0) * 5)).toInt().toByte()
        // checksum over every byte after the sync byte
        val checksum = (0x09 + 0x4f + 0x05 + 0x33 + 0xff + 0xff + 0xff + 0xff + low + high + crr).toByte()
        formatHexByte(low.toInt())
        formatHexByte(high.toInt())
        formatHexByte(checksum.toInt())
        formatHexByte(crr.toInt())

        val packet = byteArrayOf(
            0xa4.toByte(),
            0x09,
            0x4f,
            0x05,
            0x33,
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            0xff.toByte(),
            low,
            high,
            crr,
            checksum
        )

        worker.sendPacket(packet)
        lastSlope = slope
    }

    override fun onServicesDiscovered(list: List<BluetoothGattService>) {
        // onReady runs before the subscription and characteristic setup below.
        onReady()
        worker.subscribeService(SERVICE_UUID, true)
        worker.setWriteCharacteristic(WRITE_CHARACTERISTIC_UUID)
        worker.setReadCharacteristic(NOTIFY_CHARACTERISTIC_UUID)
        minLevel = 0.0f
        // The level range reported for this equipment is 0 to 15.
        maxLevel = 15.0f
        dataLoopTask?.cancel()
        // The first run comes after one second and then repeats at a fixed one-second rate.
        dataLoopTask = DataLoopTask(this).also { dataTimer.scheduleAtFixedRate(it, 1000, 1000) }
    }

    companion object {

        private const val TAG = "DEVTACX"

        val SERVICE_UUID = UUID.fromString("6E40FEC1-B5A3-F393-E0A9-E50E24DCCA9E")
        val WRITE_CHARACTERISTIC_UUID = UUID.fromString("6E40FEC3-B5A3-F393-E0A9-E50E24DCCA9E")
        val NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("6E40FEC2-B5A3-F393-E0A9-E50E24DCCA9E")
    }

}
