/*
 * Runs one update tick for a piece of equipment. When sending is enabled and a write UUID exists,
 * it first builds and sends a five-byte command packet. It then recomputes resistance from the
 * slope coefficients, decides whether the device is idle, adds distance and pushes the results
 * through updateTreadmill or updateEquipment. All state lives on the BaseEquipment.
 */
package app.equipment4

import app.equipment5.BaseEquipment
import com.jalrilia.equipment.Equipment2.EquipmentType2
import kotlin.math.pow

/**
 * Отправляет команду устройству и обновляет состояние тренажёра.
 */
class DeviceUpdateTask(private val device: BaseEquipment) : Runnable {

    override fun run() {
        // Whole seconds from the monotonic clock, compared only with lastActiveTime, which this
        // task also sets from this value.
        val currentTimeSeconds = (System.nanoTime() / 1_000_000_000L)

        // --- Отправка состояния устройству ---
        if (device.sendEnabled) {
            // Nothing is sent when writeUuid is null; otherwise the write characteristic is
            // selected before the packet goes out.
            device.writeUuid?.let { uuid ->
                device.bleManager.setWriteCharacteristic(uuid)

                val requestType: Byte
                val speedByte: Byte
                val inclineByte: Byte
                if (device.type == EquipmentType2.TYPE_TREADMILL) {
                    // Only a treadmill that is RUNNING and started gets request type 1; otherwise
                    // it sends type 2 with speed byte 10 and incline 0.
                    if (device.state == BaseEquipment.State.RUNNING && device.started) {
                        // Беговая дорожка активна
                        speedByte = device.speedByte
                        inclineByte = if (device.speed > device.speedLimit) {
                            device.speedLimit.toByte()
                        } else if (device.speed >= 0f) {
                            device.speed.toInt().toByte()
                        } else {
                            0
                        }
                        requestType = 1
                    } else {
                        // Дорожка неактивна
                        speedByte = 10
                        inclineByte = 0
                        requestType = 2
                    }
                } else {
                    // Обычный тренажёр
                    speedByte = device.speedByte
                    inclineByte = 0
                    requestType = 1
                }

                val seq = device.sequence
                // Low 8 bits of the sum of the other four bytes: seq 5, type 1, speed 85 and
                // incline 0 sum to 91, sent as 0x5B. The mask makes negative signed bytes wrap
                // like unsigned ones.
                val checksum = (seq + requestType.toInt() + speedByte.toInt() + inclineByte.toInt() and 0xFF).toByte()
                device.bleManager.sendPacket(
                    byteArrayOf(seq, requestType, speedByte, inclineByte, checksum)
                )
            }
        }

        // --- Обновление состояния ---
        device.idle = false
        device.setSpeed(device.speed)

        // Рассчёт сопротивления через коэффициенты наклона
        val slopes = device.slopes
        if (slopes != null) {
            val coef = slopes[device.slopeIndex]
            if (coef != null) {
                // Resistance is coefA·level² + coefB·level truncated to Int; coefA 0.5, coefB 2
                // and level 4 give 8 + 8 = 16. A null entry leaves slopeValue unchanged.
                device.slopeValue = (
                        coef.coefA * device.level.toDouble().pow(2.0) +
                                coef.coefB * device.level
                        ).toInt()
            }
        }

        val resistance = device.slopeValue

        // Проверка простоя
        if (device.type == EquipmentType2.TYPE_BIKE) {
            // Велотренажёр — привязан к сопротивлению
            if (resistance > 0) {
                // Positive resistance refreshes lastActiveTime. A tick with none marks the bike
                // idle unless lastActiveTime lies ahead of now.
                device.lastActiveTime = currentTimeSeconds
            } else if (currentTimeSeconds >= device.lastActiveTime &&
                device.type != EquipmentType2.TYPE_TREADMILL) {
                device.idle = true
            }
        } else {
            // Дорожка или другой тренажёр — привязан к скорости
            if (device.speedKmh > 0f) {
                device.lastActiveTime = currentTimeSeconds
            } else if (currentTimeSeconds >= device.lastActiveTime) {
                device.idle = true
            }
        }

        // Накопление дистанции
        if (device.speedKmh > 0) {
            // speedKmh / 3.6 is metres per second, added once per run, so 18 km/h adds 5 per tick.
            device.distance += device.speedKmh / 3.6f
        }

        // --- Обновление данных тренажёра ---
        if (device.type == EquipmentType2.TYPE_TREADMILL) {
            // Treadmills pass only distance, pace and speed, with -1 in the other slots.
            device.updateTreadmill(
                -1, device.distance, -1f, device.pace, device.speedKmh, -1
            )
        } else {
            // Rowing machines report -1 in place of resistance.
            val slopeLevel = if (device.type == EquipmentType2.TYPE_ROWING_MACHINE) -1 else resistance
            device.updateEquipment(
                -1, device.distance, -1f, device.pace, device.level,
                device.speedKmh, slopeLevel.toShort()
            )
        }
    }
}
