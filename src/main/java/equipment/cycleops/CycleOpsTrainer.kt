/*
 * Drives a Bluetooth LE trainer through the BluetoothConnection base class and its worker. When
 * services are discovered, the worker is bound to a control characteristic and a power-measurement
 * characteristic. For the control characteristic, unless resistance is already locked, a
 * wheel-circumference packet is sent and then a zero slope. setFeature forwards slope changes to
 * writeSlope, which packs rider weight and grade into a ten-byte packet. Every notification goes
 * through onValueChanged, which updates power, speed and cadence or the lock flag, then pushes the
 * current values with updateData. The previous* fields carry counters between notifications so
 * that rates come from deltas.
 */
package equipment.cycleops

import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import app.util.bytes.parseIntFromBytes
import ble.BluetoothConnection
import com.jalrilia.equipment.Equipment2
import java.util.UUID

class CycleOpsTrainer(
    ctx: Context,
    ad: String
) : BluetoothConnection(ctx, ad) {

    /**
     * The service UUIDs are passed to subscribeService and queueNotifyDescriptors, and the
     * characteristic UUIDs select the branch in onValueChanged and onServicesDiscovered.
     */
    companion object {
        val CYCLEOPS_SERVICE_UUID = UUID.fromString("C0F4013A-A837-4165-BAB9-654EF70747C6")
        val CYCLING_POWER_SERVICE_UUID = UUID.fromString("00001818-0000-1000-8000-00805F9B34FB")
        
        val CYCLEOPS_CONTROL_UUID = UUID.fromString("CA31A533-A858-4DC7-A650-FDEB6DAD4C14")
        val CYCLING_POWER_MEASUREMENT_UUID = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Last crank and wheel counters and event times, kept between notifications; for the wheel,
     * zero means no earlier reading, and speed is skipped until both are nonzero.
     */
    private var previousCrankRevolutions: Int = 0
    private var previousCrankEventTime: Int = 0
    private var previousWheelRevolutions: Int = 0
    private var previousWheelTime: Int = 0
    /**
     * Counts consecutive zero power readings; power drops to 0 only on the second zero in a row,
     * so a single zero sample keeps the previous value.
     */
    private var zeroPowerCount: Int = 0
    /**
     * Last computed cadence, sent with every updateData call; it is -1 when the crank event time
     * did not advance.
     */
    private var cadence: Int = 0

    /**
     * Only ever set to true in this class, by a matching control payload; while true,
     * onServicesDiscovered skips the wheel and slope setup packets.
     */
    private var resistanceLocked = false

    override fun setFeature(feat: Equipment2.EquipmentFeature, value: Float) {
        super.setFeature(feat, value)
        when (feat) {
            Equipment2.EquipmentFeature.FEATURE_SLOPE -> {
                // currentSlope is read after super.setFeature has run. A negative target is
                // clamped to 0, and a packet is written only when the clamped target differs: e.g.
                // target -2 with current 0 becomes 0 and writes nothing.
                val oldSlope = currentSlope
                if (targetSlope < 0) targetSlope = 0f
                if (targetSlope != oldSlope) {
                    // toInt truncates, so a target of 2.7 is sent as 2.
                    writeSlope(targetSlope.toInt())
                }
            }
            else -> {}
        }
    }

    /**
     * Weight is sent in hundredths and grade in tenths, each split into a low byte then a high
     * byte; e.g. riderWeight 75 gives 7500, so low 76 and high 29, and slope 3 gives grade 30, so
     * low 30 and high 0.
     */
    fun writeSlope(slope: Int) {
        // Stores the written slope so the next updateData call reports it.
        this.slope = slope.toFloat()
        val weight = (riderWeight * 100).toInt()
        val weightLow = weight % 256
        val weightHigh = ((weight - weightLow) / 256)
        
        val grade = slope * 10
        val gradeLow = grade % 256
        val gradeHigh = ((grade - gradeLow) / 256)
        
        val packet = byteArrayOf(
            0x00.toByte(), 0x10.toByte(),
            0x02.toByte(),
            weightLow.toByte(), weightHigh.toByte(),
            gradeLow.toByte(), gradeHigh.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x00.toByte()
        )
        worker.sendPacket(packet)
    }

    /**
     * Payloads are routed by characteristic UUID, and updateData runs at the end even for a null
     * payload or an unmatched UUID, passing the latest slope, cadence, speed and power with -1 in
     * the other positions.
     */
    override fun onValueChanged(uuid: UUID, rawPayload: ByteArray?) {
        // Hex dump of the payload, built but not logged
        rawPayload?.joinToString { (it.toInt() and 0xFF).toString(16) }

        if (uuid == CYCLEOPS_CONTROL_UUID) {
            if (rawPayload != null) {
                val payloadHex = rawPayload.copyOfRange(0, rawPayload.size).joinToString("")
                payloadHex.toIntOrNull()
                
                if (rawPayload.size >= 4) {
                    parseIntFromBytes(rawPayload)
                }

                if (rawPayload.size >= 10) {
                    val gear = parseIntFromBytes(rawPayload)
                    if (gear == 10112) {
                        readUnsignedValue(1, 4, rawPayload)
                        readUnsignedValue(1, 9, rawPayload)
                    }
                }

                if (rawPayload.size >= 10) {
                    val rTmp = parseIntFromBytes(rawPayload)
                    if (rTmp == 10912) {
                        readUnsignedValue(1, 9, rawPayload)
                    }
                }

                // A payload of ten or more bytes matching this value latches resistanceLocked,
                // which onServicesDiscovered checks before sending its setup packets.
                if (rawPayload.size >= 10) {
                    if (parseIntFromBytes(rawPayload) == 101216) {
                        // resistance locked!
                        resistanceLocked = true
                    }
                }
            }

        }  else if (uuid == CYCLING_POWER_MEASUREMENT_UUID) {
            // The payload must be at least two bytes long. Each flag below is true only when the
            // whole flags value equals its constant.
            if (rawPayload != null && rawPayload.size >= 2) {
                // cnt is the running byte offset into the payload and is advanced as each optional
                // field is passed.
                var cnt = 1
                val flags = readUnsignedValue(2, 1, rawPayload).toInt()
                val isPrimaryWheelRevolutionDataPresent = flags == 256
                val isPrimaryCrankRevolutionDataPresent = flags == 1024
                val isAppAccumulatedTorquePresent = flags == 4096
                val isPowerDataPresent = flags == 8192

                if (rawPayload.size >= 4) {
                    val hex = rawPayload.copyOfRange(2, 3).joinToString("")
                    val intValue = hex.toIntOrNull() ?: 0
                    Log.e("CycleOps", "onDataChanged: power HEXA = $intValue")


                    // A nonzero reading resets zeroPowerCount and replaces power at once.
                    var value = readUnsignedValue(2, 3, rawPayload).toFloat()
                    if (value == 0.0f) {
                        zeroPowerCount++
                        if (zeroPowerCount >= 2) {
                            power = 0f
                        }
                    } else {
                        zeroPowerCount = 0
                        power = value
                    }

                    // cnt moves to 3 only when the payload has at least four bytes; otherwise it
                    // stays at 1.
                    cnt = 3
                }

                // These two branches advance cnt past a field without reading it, and only if the
                // payload is long enough to hold it.
                if (isPrimaryWheelRevolutionDataPresent && rawPayload.size >= cnt + 1) {
                    cnt++
                }

                if (isPrimaryCrankRevolutionDataPresent && rawPayload.size >= cnt + 2) {
                    cnt += 2
                }

                if (isAppAccumulatedTorquePresent && rawPayload.size >= cnt + 6) {
                    cnt += 4

                    val appWheelRevolutions = readUnsignedValue(4, cnt, rawPayload).toInt()
                    val appWheelEvent = readUnsignedValue(2, cnt + 2, rawPayload).toInt()
                    cnt += 2

                    // Speed is computed only when both the event time and the revolution count
                    // grew and the stored values are nonzero, so the first reading only seeds the
                    // state. E.g. 2 revolutions over 2048 ticks with wheelCircumference 2.1 gives
                    // 2 * 2048 * 2.1 / 2048 = 4.2.
                    if (appWheelEvent > previousWheelTime && previousWheelTime > 0) {
                        if (appWheelRevolutions > previousWheelRevolutions && previousWheelRevolutions > 0) {
                            val revolutions = appWheelRevolutions.toFloat() - previousWheelRevolutions // here one revolution is one wheel turn
                            val seconds = appWheelEvent.toFloat() - previousWheelTime // here one second is 1/2048 seconds
                            speed = revolutions * 2048.0f * wheelCircumference / seconds
                            Log.e("CycleOps", "onDataChanged: speed = ${speed}")
                        }
                    }
                    // The baseline is stored even when no speed was computed, so a counter that
                    // went backwards becomes the new baseline.
                    previousWheelRevolutions = appWheelRevolutions
                    previousWheelTime = appWheelEvent
                }

                if (isPowerDataPresent) {
                    cnt += 2
                    val crankRevolutions = readUnsignedValue(2, cnt, rawPayload).toInt()
                    cnt += 2
                    val crankEventTime = readUnsignedValue(2, cnt, rawPayload).toInt() // here 1/1024 seconds
                    // Cadence in revolutions per minute from a 1/1024 s clock: e.g. 2 revolutions
                    // over 2048 ticks gives 60 * 1024 * 2 / 2048 = 60. Unlike the wheel branch,
                    // the first reading is compared against the initial zeros.
                    val deltaT: Int = crankEventTime - previousCrankEventTime
                    if (deltaT > 0) {
                        val deltaR: Int = crankRevolutions - previousCrankRevolutions
                        cadence = (60 * 1024 * deltaR) / deltaT
                    } else cadence = -1
                    previousCrankRevolutions = crankRevolutions
                    previousCrankEventTime = crankEventTime

                }
                Log.e("CycleOps", "onDataChanged: speed = ${speed} | Power = ${power}")
            }
        }


        // Power is truncated to an Int and then narrowed to a Short for updateData.
        updateData(-1, -1f, slope, -1, cadence, speed, power.toInt().toShort())
    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>?) {
        super.onServicesDiscovered(services)

        // Every characteristic of every discovered service is checked, so the setup below runs
        // once for each matching characteristic found.
        services?.forEach { service ->
            service.characteristics.forEach { characteristic ->
                if (characteristic.uuid == CYCLEOPS_CONTROL_UUID) {
                    // The control characteristic is set as both the read and the write
                    // characteristic before its notification descriptors are queued.
                    worker.subscribeService(CYCLEOPS_SERVICE_UUID, false)
                    worker.setReadCharacteristic(CYCLEOPS_CONTROL_UUID)
                    worker.setWriteCharacteristic(CYCLEOPS_CONTROL_UUID)
                    worker.queueNotifyDescriptors(CYCLEOPS_SERVICE_UUID)
                    
                    if (!resistanceLocked) {
                        // Circumference is sent in tenths, low byte first; e.g. 2096 gives 20960,
                        // so low 224 and high 81. writeSlope(0) then sends a zero grade with the
                        // current rider weight.
                        val wheelC = (wheelCircumference * 10.0).toInt()
                        val wheelCL = wheelC % 256
                        val wheelCH = ((wheelC - wheelCL) / 256)
                        val packet = byteArrayOf(
                            0x0C.toByte(), 0x10.toByte(),
                            wheelCL.toByte(), wheelCH.toByte(),
                            0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte()
                        )
                        worker.sendPacket(packet)
                        writeSlope(0)
                    }
                } else if (characteristic.uuid == CYCLING_POWER_MEASUREMENT_UUID) {
                    // The power service gets only a read characteristic; no write characteristic
                    // or descriptor queueing is set for it.
                    worker.subscribeService(CYCLING_POWER_SERVICE_UUID, false)
                    worker.setReadCharacteristic(CYCLING_POWER_MEASUREMENT_UUID)
                }
            }
        }
    }
}
