/*
 * Copies the latest reading from the equipment's session state into the FitshowDevice's last*
 * fields, then forwards them with sendTreadmillData or sendBikeData. Common fields are set first,
 * and the old level is added into lastCalories before the new level replaces it. Treadmill
 * readings scale the level and react to the NORMAL and RUNNING modes. Other devices may send
 * command packets, start the session and derive power from per-level coefficients. The send call
 * runs on every run, even when the data is not of the expected subtype.
 */
package app.config

import com.xm.fit.fsble.ble.BleManager
import device.command.WriteRequest
import device.fit.BicycleData
import device.fit.TreadmillData
import device.packet.PacketEncoder
import device.session.DeviceSessionManager
import device.session.DeviceType2
import device.session.ResistanceMode
import device.session.TreadmillMode
import java.util.Calendar
import kotlin.math.pow

class EquipmentDataUpdateTask(private val equipment: FitshowDevice) : Runnable {

    override fun run() {
        val session = equipment.session
        val deviceState = session.state
        val extract = deviceState.deviceData

        // Update common fit data
        equipment.sequence = extract.calories.toShort()
        equipment.lastSpeed = extract.distance
        equipment.lastHeartRate = extract.heart

        // The speed reading is divided by 100, so a reading of 1250 gives 12.5.
        val newLevel = extract.speed.toFloat() / 100.0f
        // The old level is used before it is overwritten. A previous level of 36.0 adds 10.0 to
        // lastCalories, and a level at or below zero adds nothing.
        if (equipment.lastLevel > 0.0f) {
            equipment.lastCalories += (equipment.lastLevel / 3.6f)
        }
        equipment.lastLevel = newLevel

        when {
            // Handle treadmill data
            deviceState.deviceType == DeviceType2.Treadmill -> {
                if (extract is TreadmillData) {
                    extract.mode.toString()
                    extract.toString()

                    // With a speed reading of 1250 this gives lastLevel 125.0, unless NORMAL mode
                    // then resets it to zero.
                    equipment.lastLevel *= 10.0f // Update level

                    // Handle different treadmill modes
                    if (extract.mode == TreadmillMode.NORMAL) {
                        equipment.lastLevel = 0.0f
                        equipment.onStateChanged()
                    }

                    if (extract.mode == TreadmillMode.RUNNING) {
                        equipment.loadDeviceLimits()
                        equipment.onStateChanged()
                    }

                    equipment.lastDistance = extract.slope
                }

                // Write treadmill data
                equipment.sendTreadmillData(
                    equipment.sequence,
                    equipment.lastCalories,
                    equipment.lastDistance,
                    equipment.lastHeartRate,
                    equipment.lastLevel,
                    -1
                )
            }

            // Handle bike data
            else -> {
                if (extract is BicycleData) {
                    extract.mode.toString()
                    extract.toString()

                    // Send command packets to the connected device
                    if (extract.mode in listOf(ResistanceMode.NORMAL, ResistanceMode.PRENORMAL)) {
                        // In NORMAL or PRENORMAL mode, two rounds of writes go out. Types other
                        // than Treadmill and Steppers get WriteRequests through BleManager.c with
                        // first arguments of 300 and 100. Treadmill and Steppers send encoded
                        // packets through the factory instead.
                        val commandFactory = DeviceSessionManager.commandFactory
                        val calendar = Calendar.getInstance()
                        calendar.get(Calendar.YEAR)
                        calendar.get(Calendar.MONTH)
                        calendar.get(Calendar.DAY_OF_MONTH)
                        calendar.get(Calendar.DAY_OF_WEEK)
                        calendar.get(Calendar.HOUR_OF_DAY)
                        calendar.get(Calendar.MINUTE)
                        calendar.get(Calendar.SECOND)
                        val device = commandFactory.device
                        val type = commandFactory.deviceType
                        if (type != DeviceType2.Treadmill && type != DeviceType2.Steppers) {
                            device.g = true
                            val address = device.b
                            BleManager.c(300L, WriteRequest(address, byteArrayOf()))
                            device.g = true
                            BleManager.c(100L, WriteRequest(address, byteArrayOf()))
                        } else {
                            device.g = true
                            commandFactory.send(PacketEncoder.encode(byteArrayOf()))
                        }

                        // The factory is read again here. This round sends four packets to other
                        // device types and two to Treadmill or Steppers, setting g to true before
                        // each one.
                        val nextFactory = DeviceSessionManager.commandFactory
                        val nextDevice = nextFactory.device
                        val nextType = nextFactory.deviceType
                        if (nextType != DeviceType2.Treadmill && nextType != DeviceType2.Steppers) {
                            nextDevice.g = true
                            val firstPacket = PacketEncoder.encode(byteArrayOf())
                            val address = nextDevice.b
                            BleManager.c(100L, WriteRequest(address, firstPacket))
                            nextDevice.g = true
                            val secondPacket = PacketEncoder.encode(byteArrayOf())
                            BleManager.c(100L, WriteRequest(address, secondPacket))
                            nextDevice.g = true
                            val thirdPacket = PacketEncoder.encode(byteArrayOf())
                            BleManager.c(100L, WriteRequest(address, thirdPacket))
                            nextDevice.g = true
                            val fourthPacket = PacketEncoder.encode(byteArrayOf())
                            BleManager.c(100L, WriteRequest(address, fourthPacket))
                        } else {
                            nextDevice.g = true
                            nextFactory.send(PacketEncoder.encode(byteArrayOf()))
                            nextDevice.g = true
                            nextFactory.send(PacketEncoder.encode(byteArrayOf()))
                        }
                    }

                    if (extract.mode == ResistanceMode.RUNNING) {
                        equipment.onStateChanged()
                        equipment.sessionStarted = true
                        equipment.loadDeviceLimits()
                    }

                    equipment.updateSlope(equipment.slope)
                    // Power from the current level's coefficients
                    val powerCoeff = equipment.powerCoefficients?.get(equipment.currentLevelIndex)
                    // Power is coefA·c² + coefB·c, with c the cadence stored by the previous run,
                    // because lastCadence is only updated below. For example, coefA 0.5, coefB 2
                    // and cadence 60 give 1800 + 120 = 1920. If no coefficients are found, the
                    // reported power is used.
                    val power = if (powerCoeff != null) {
                        val cadence = equipment.lastCadence
                        (powerCoeff.coefA * cadence.toDouble().pow(2.0) + powerCoeff.coefB * cadence).toInt()
                    } else {
                        extract.power
                    }
                    // toShort keeps only the low 16 bits, so a power above 32767 wraps around.
                    equipment.lastPower = power.toShort()
                    equipment.lastCadence = extract.cadence
                    equipment.lastDistance = extract.slope

                }

                // Write bike data
                equipment.sendBikeData(
                    equipment.sequence,
                    equipment.lastSpeed,
                    equipment.lastDistance,
                    equipment.lastHeartRate,
                    equipment.lastCadence,
                    equipment.lastLevel,
                    equipment.lastPower
                )
            }
        }
    }
}
