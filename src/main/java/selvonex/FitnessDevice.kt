/*
 * Drives a fitness machine over one notify characteristic and one write characteristic. Status
 * notifications become speed, cadence, power, heart-rate and level fields, and six-byte framed
 * commands go back to the machine. After service discovery the device binds the characteristics
 * and sends the init command. The first 0x81 notification that parses reads the level range and
 * posts PollStartTask 500 ms later on the main looper, and that task starts a one-second
 * SpeedTickTask on scheduler9 to accumulate distance. setResistanceMode raises modeChangePending
 * and schedules ModeSwitchTask; 0xc3 notifications resend the mode while the flag is set, and
 * level and cadence writes are held back until then.
 */
package selvonex

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import ble.BluetoothConnection
import app.util.bytes.formatByteArray
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.equipment.Equipment2.ResistanceMode
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

open class FitnessDevice
constructor(
    context: Context,
    deviceAddress: String
) : BluetoothConnection(context, deviceAddress) {
    /**
     * METERS
     */
    @JvmField
    var distanceMeters = 0f

    /**
     * KM / H
     */
    @JvmField
    var speedKmh = -1.0f

    /**
     * RPM
     */
    @JvmField
    var cadenceRpm = -1

    /**
     * Watt
     */
    @JvmField
    var powerWatts = -1

    // Monotonic second, from System.nanoTime divided by 1e9, at which SpeedTickTask last saw
    // positive cadence; -1 until then.
    @JvmField
    var lastActivityTime = -1L
    // Single-thread scheduler that runs the SpeedTickTask loop started by PollStartTask.
    @JvmField
    val scheduler9: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    // Set by setResistanceMode and cleared only by a 0xc2 notification on non-rowing equipment.
    @JvmField
    var modeChangePending = false


    companion object {
        @JvmField
        val SERVICE_UUID: UUID = UUID.fromString("")
        @JvmField
        val NOTIFY_UUID: UUID = UUID.fromString("")
        @JvmField
        val WRITE_UUID: UUID = UUID.fromString("")

        /**
         * The frames built by sendInitCommand and setResistanceMode are six bytes long: header,
         * type, length, payload, checksum and footer.
         */
        private const val LEN_VAL = 6.toByte()

        private const val WRITE_FOOTER_VAL = 93.toByte()

        private const val WRITE_HEADER_VAL = 91.toByte()
    }

    // Cancels the tick loop before the base connection is released, so no further SpeedTickTask
    // runs are scheduled.
    override fun release() {
        if (pollFuture != null) {
            pollFuture?.cancel(true)
            pollFuture = null
        }
        super.release()
    }

    // Resets the counters and binds both characteristics before the first command goes out;
    // sendInitCommand rebinds the write characteristic itself.
    override fun onServicesDiscovered(services: List<BluetoothGattService>) {
        resetCounters()
        worker.subscribeService(SERVICE_UUID, true)
        worker.setWriteCharacteristic(WRITE_UUID)
        worker.setReadCharacteristic(NOTIFY_UUID)
        sendInitCommand()
    }


    // Ignores other characteristics and frames shorter than five bytes, and dispatches on byte 1.
    // Rowing equipment reads no level range and takes telemetry only from 0x83 and 0x84.
    override fun onValueChanged(uuid: UUID, value: ByteArray) {
        if (NOTIFY_UUID != uuid) return
        formatByteArray(value)
        if (value.size >= 5) {
            val STATUS = value[1]
            if (STATUS == (0xc2).toByte()) {
                if (equipmentType != EquipmentType2.TYPE_ROWING_MACHINE) {
                    modeChangePending = false
                }
            } else if (STATUS == (0xc3).toByte()) {
                if (modeChangePending) {
                    sendModeCommand(resistanceMode)

                }
            }
            else if (STATUS == (0x81).toByte()) {
                if (value.size >= 7) {
                    try {
                        if (equipmentType != EquipmentType2.TYPE_ROWING_MACHINE) {
                            var divider = 1
                            primaryLevel = readUnsignedValue(divider, 8, value).toInt()
                            maxLevel = readUnsignedValue(divider, 9, value)
                        }
                        // pollStarted limits the poll setup to the first 0x81 frame that parses;
                        // if parsing throws, the flag stays false.
                        if (!pollStarted) {
                            Handler(Looper.getMainLooper()).postDelayed(
                                PollStartTask(this),
                                500
                            )
                        }

                        pollStarted = true
                    } catch (e: Exception) {
                        Log.e("ACMEFIT", "parseData: Error Thread", e)
                    }
                }
            } else if (STATUS == (0x83).toByte()) {
                if (equipmentType == EquipmentType2.TYPE_ROWING_MACHINE) {
                    // seconds part of the 500 m split time
                    var rowerSpeed1 = readUnsignedValue(1, 3, value).toFloat()
                    // minutes part of the 500 m split time
                    val rowerSpeed2 = readUnsignedValue(1, 4, value).toFloat()
                    // Example: 45 s plus 1 min gives a 105 s split, and 500 / 105 * 3.6 is about
                    // 17.1 km/h. A zero split yields 0 instead of dividing by zero.
                    rowerSpeed1 += rowerSpeed2 * 60f
                    this.speedKmh = if (rowerSpeed1 <= 0f) 0f else 500f / rowerSpeed1 * 3.6f
                    powerWatts = readUnsignedValue(2, 6, value).toInt()
                    heartRate = readUnsignedValue(1, 10, value).toInt()
                }
            }
            else if (STATUS == (0x84).toByte()) {
                // Speed arrives in tenths of km/h, so a raw 125 becomes 12.5.
                this.speedKmh = readUnsignedValue(2, 4, value) / 10f
                heartRate = readUnsignedValue(1, 5, value).toInt()
            }
            else if (STATUS == (0x85).toByte()) {
                if (equipmentType != EquipmentType2.TYPE_ROWING_MACHINE) {
                    this.speedKmh = readUnsignedValue(2, 4, value) / 10f
                    this.cadenceRpm = readUnsignedValue(2, 7, value).toInt()
                    heartRate = readUnsignedValue(1, 5, value).toInt()
                }
            }
        }
    }


    @JvmField
    var primaryLevel: Int = 1

    // Does nothing if the mode is unchanged. Otherwise it writes a frame with payload 0x31, and
    // 500 ms later ModeSwitchTask follows on the main thread with the init command.
    override fun setResistanceMode(mode: ResistanceMode) {
        val currentResistanceMode = resistanceMode
        if (currentResistanceMode == mode) return
        modeChangePending = true
        resistanceMode = mode

        worker.setWriteCharacteristic(WRITE_UUID)
        val typeByte = if (equipmentType == EquipmentType2.TYPE_ROWING_MACHINE) {
            0x82.toByte()
        } else {
            0x83.toByte()
        }
        // 0x37 is LEN_VAL 6 plus payload 0x31, so the checksum is the sum of the type, length and
        // payload bytes, truncated to a byte. For type 0x83 it is 0xBA.
        val checksum = typeByte.plus(0x37.toByte()).toByte()
        worker.sendPacket(
            byteArrayOf(
                WRITE_HEADER_VAL,
                typeByte,
                LEN_VAL,
                0x31,
                checksum,
                WRITE_FOOTER_VAL
            )
        )
        Handler(Looper.getMainLooper()).postDelayed(
            ModeSwitchTask(this),
            500
        )
    }

    // Scales the percentage to maxLevel and truncates: 33% of 24 gives 7.92, which is sent as
    // level 7. Nothing is sent while a mode change is pending.
    fun setLevelPercent(percent: Float) {
        val level = (percent / 100 * maxLevel).toInt()
        if (!modeChangePending) {
            sendLevel(level)
        }
    }

    @JvmField
    var pollStarted = false

    fun resendResistanceMode() {
        sendModeCommand(resistanceMode)
    }

    // Cadence is stored even while a mode change is pending; only the write is held back.
    fun onCadenceChanged(cadence: Float) {
        val int = cadence.toInt()
        cadenceRpm = int
        if (!modeChangePending) {
            val level = int.toByte()
            val h = (level % 256).toByte()
            val l = ((level - h) / 256).toByte()

            worker.setWriteCharacteristic(WRITE_UUID)
            worker.sendPacket(byteArrayOf())
        }
    }

    // Handle to the running SpeedTickTask loop. PollStartTask cancels any earlier loop before
    // scheduling a new one, and release cancels it.
    @JvmField
    var pollFuture: ScheduledFuture<*>? = null

    fun sendLevel(int: Int) {
        // In TARGET_POWER mode no level is sent, so slope and percentage changes write nothing.
        if (resistanceMode == ResistanceMode.TARGET_POWER) return
        val level = int.toByte()
        worker.setWriteCharacteristic(WRITE_UUID)
        worker.sendPacket(byteArrayOf())
    }

    fun sendModeCommand(resistanceModeCustom: ResistanceMode) {
        val mode = if (resistanceModeCustom == ResistanceMode.TARGET_POWER) 0x30 else 0x31
        worker.setWriteCharacteristic(WRITE_UUID)
        worker.sendPacket(byteArrayOf())
    }


    fun sendInitCommand() {
        worker.setWriteCharacteristic(WRITE_UUID)
        val typeByte = if (equipmentType == EquipmentType2.TYPE_ROWING_MACHINE) {
            0x82.toByte()
        } else {
            0x83.toByte()
        }
        // 0x36 is LEN_VAL 6 plus payload 0x30, following the same checksum rule as
        // setResistanceMode; for a rower, type 0x82 gives 0xB8.
        val checksum = typeByte.plus(0x36.toByte()).toByte()
        worker.sendPacket(
            byteArrayOf(
                WRITE_HEADER_VAL,
                typeByte,
                LEN_VAL,
                0x30,
                checksum,
                WRITE_FOOTER_VAL
            )
        )
    }

    // Only slope changes reach the machine. The level comes from Equipment2.slopeToLevel with
    // primaryLevel, 20 and the new slope, and it is skipped when the slope equals lastSlope.
    override fun setFeatureValue(feature: EquipmentFeature, value: Float) {
        super.setFeatureValue(feature, value)
        if (feature == EquipmentFeature.FEATURE_SLOPE) {
            val sl = this.slope

            if (sl != lastSlope) {
                sendLevel(Equipment2.slopeToLevel(primaryLevel, 20, sl))
            }
        }
    }

}
