/*
 * Connects to a fitness machine over Bluetooth GATT and turns its notification packets into
 * equipment data, while subclasses set the machine type. After service discovery, an
 * identification packet is sent. Replies on notifyUuid are dispatched by their second byte and
 * answered with further packets until one starts the one-second dataTimer. Data packets then give
 * speed, calories and heart rate, plus power and cadence depending on the type. For rowing
 * machines, cadence is derived from speed changes across packets.
 */
package app.equipment5

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.Context
import ble.BluetoothConnection
import checksum.UnitFormatter
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.metric.UnitType
import java.util.Timer
import java.util.UUID
import kotlin.math.max

/**
 * Base equipment
 */
@Suppress("DEPRECATION")
open class BaseEquipment(context: Context, address: String) : BluetoothConnection(context, address) {

    /**
     * Set from byte 7 of the 0xd1 reply. While it is false, speed and bike or elliptical cadence
     * are multiplied by 1.609344.
     */
    var metric = false
    /** Set once the first data request was sent (PacketSendTask). */
    @JvmField var isConnected = false
    /**
     * Set once and never cleared here, so a later service discovery on the same instance skips the
     * identification packet.
     */
    private var initialized = false
    @JvmField var resistanceLevel = 0
    /** Set by the elliptical and rowing machine subclasses. */
    var nonBikeMode = false
    /**
     * Rowing only: counts packets in a row with unchanged speed, and from the ninth one cadence is
     * forced to 0.
     */
    private var stableSampleCount = 0
    /**
     * Non-daemon timer. A 0xd4 reply of at least 6 bytes schedules PacketSendTask on it after 1 s,
     * then every 1 s.
     */
    private val dataTimer = Timer("dataLoop", false)
    private var speed = -1f
    private var previousSpeed = -1f
    /**
     * Epoch seconds of the first rowing packet or of the last cadence computation, or -1 before
     * any.
     */
    private var lastSampleTime = -1L
    private var cadence = -1f

    companion object {
        val serviceUuid = UUID.fromString("")
        /** The service the compatibility check (DeviceChecker) looks for; blank like the others. */
        val altServiceUuid = UUID.fromString("")
        val notifyUuid = UUID.fromString("")
        val writeUuid = UUID.fromString("")

        /**
         * Widens a byte to 0..255, so 0xF2 (-14 signed) becomes 242. The data fields combine two
         * such values big-endian.
         */
        @ExperimentalUnsignedTypes
        fun Byte.toUnsigned() = toUByte().toInt() and 0xFF
    }

    /**
     * On device connected
     *
     * @param device
     */
    override fun onDeviceConnected(device: BluetoothDevice) {
        super.onDeviceConnected(device)
    }

    /**
     * On connected
     */
    override fun onConnected() {}

    /**
     * On services discovered
     *
     * @param services
     */
    override fun onServicesDiscovered(services: MutableList<BluetoothGattService>) {
        resetState()
        worker.subscribeService(serviceUuid, true)
        worker.setReadCharacteristic(notifyUuid)
        worker.setWriteCharacteristic(writeUuid)
        if (!initialized) {
            val identificationPacket = byteArrayOf()
            worker.sendPacket(identificationPacket)
            initialized = true
        }
    }

    /**
     * On services discovered
     *
     */
    override fun onServicesDiscovered() {}


    /**
     * Sets the resistance to its minimum level
     */
    override fun onReady() {
        setLevel(minLevel)
    }

    /**
     * Send poll command
     *
     */
    fun sendPollCommand() {
        worker.sendPacket(byteArrayOf())
    }

    /**
     * On value changed
     *
     * Instantaneous data here
     *
     */
    override fun onValueChanged(uuid: UUID, value: ByteArray?) {
        // Null payloads and other characteristics are ignored. Handled packets start with 0xf2 and
        // hold at least 4 bytes, and their second byte picks the branch; other codes do nothing.
        if (uuid == notifyUuid && value != null) {
            if (value[0] == 0xf2.toByte() && value.size >= 4) {
                when {
                    value[1] == 0xd0.toByte() -> {
                        worker.sendPacket(byteArrayOf())
                    }
                    value[1] == 0xd1.toByte() -> {
                        // Needs 16 bytes. maxLevel is byte 5 read as a signed value, so 0x80 and
                        // above give negatives, and any byte 7 other than 0x02 sets metric.
                        if (value.size >= 16) {
                            maxLevel = value[5].toFloat()
                            val maxLevel = value[6]
                            metric = value[7] != 0x02.toByte()
                            sendPollCommand()
                        } else {
                            worker.sendPacket(byteArrayOf())
                        }
                    }
                    value[1] == 0xd4.toByte() -> {
                        if (value.size >= 6) {
                            dataTimer.scheduleAtFixedRate(PacketSendTask(this), 1000, 1000)
                        } else {
                            sendPollCommand()
                        }
                    }
                    // Needs 20 bytes. Fields are big-endian byte pairs, so bytes 5-6 of 0x01,0x2C
                    // give 300 and speed becomes 3000 before unit scaling.
                    value[1] == 0xd3.toByte() -> {
                        if (value.size >= 20) {
                            val distance = (value[5].toUnsigned() * 256) + value[6].toUnsigned()
                            speed = distance.toFloat() * 10
                            if (!metric) {
                                speed = (speed * 1.609344).toFloat()
                            }
                            val calories = (value[9].toUnsigned() * 256) + value[10].toUnsigned()
                            var power = -1
                            if (type == EquipmentType2.TYPE_BIKE ||
                                    type == EquipmentType2.TYPE_ELLIPTICAL) {
                                power = value[11].toUnsigned()
                            }
                            if (type == EquipmentType2.TYPE_BIKE || type == EquipmentType2.TYPE_ELLIPTICAL) {
                                // Bytes 12-13 divided by 10, so 0x03,0x20 = 800 gives 80.0.
                                cadence = ((value[12].toUnsigned() * 256) + value[13].toUnsigned()).toFloat() / 10.0f
                                if (!metric) {
                                    val unitType: UnitType = UnitFormatter.unitType
                                    cadence = (cadence * 1.609344).toFloat()
                                }
                            } else if (type == EquipmentType2.TYPE_ROWING_MACHINE) {
                                // Rowing cadence is 3.6 times the speed rise per elapsed second:
                                // 1000 to 1200 over 2 s gives 3.6 * 200 / 2 = 360, and a drop
                                // gives 0. lastSampleTime moves only when cadence is computed, so
                                // the interval spans any steady stretch before it.
                                val nowSeconds = System.currentTimeMillis() / 1000
                                val sameSecond = nowSeconds == lastSampleTime
                                if (speed == previousSpeed || lastSampleTime == -1L) {
                                    stableSampleCount++
                                    if (stableSampleCount > 8) {
                                        cadence = 0f
                                    }
                                } else {
                                    stableSampleCount = 0
                                    if (previousSpeed != -1f && !sameSecond) {
                                        cadence = (3.6 * max((speed - previousSpeed) / (nowSeconds - lastSampleTime), 0f)).toFloat()
                                        lastSampleTime = nowSeconds
                                    }
                                }
                                if (!sameSecond) previousSpeed = speed
                                if (lastSampleTime == -1L) {
                                    lastSampleTime = System.currentTimeMillis() / 1000
                                }
                            }
                            val heartRate = value[16].toUnsigned() * 256 + value[17].toUnsigned()
                            // The first two arguments are always -1. Cadence is truncated with
                            // toInt, and speed with toInt then toShort.
                            updateEquipmentData((-1).toShort(), -1f, calories.toFloat(), heartRate, cadence.toInt(), power.toFloat(), speed.toInt().toShort())
                        }
                    }
                }
            }
        }
    }

    /**
     * Set resistance level
     *
     * Clamps the requested level between the minimum and maximum resistance levels
     */
    override fun setLevel(f: Float) {
        // Clamps, then truncates toward zero: with maxLevel 20, a request of 25.7 stores 20 and
        // 7.9 stores 7.
        resistanceLevel = when {
            f > maxLevel -> maxLevel.toInt()
            f < minLevel -> minLevel.toInt()
            else -> f.toInt()
        }
    }

    /**
     * On feature updated
     *
     * On equipment feature update (slope).
     *
     * @param feature Equipment feature
     * @param f Target feature data.
     */
    override fun onFeatureChanged(feature: EquipmentFeature, f: Float) {
        // Slope skips setLevel's clamp, because the level comes from
        // Equipment2.computeResistanceLevel with 1 and maxLevel.toInt(). Other features only reach
        // the superclass call.
        super.onFeatureChanged(feature, f)
        when (feature) {
            EquipmentFeature.FEATURE_SLOPE -> {
                resistanceLevel = Equipment2.computeResistanceLevel(1, maxLevel.toInt(), f)
            }
            else -> {
            }
        }
    }
}
