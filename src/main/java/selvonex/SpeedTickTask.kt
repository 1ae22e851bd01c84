/*
 * Runs every second on scheduler9. It marks the device paused when cadence is not positive and the
 * current second is not before lastActivityTime, and adds speed/3.6 meters per tick, so 18 km/h
 * adds 5 m. It then pushes distance, heart rate, cadence, power and truncated speed to
 * updateEquipmentData.
 */
package selvonex

class SpeedTickTask(val device: FitnessDevice) : Runnable {
    override fun run() {
        val currentTime = System.nanoTime() / 1000000000
        device.paused = false

        val cadence = device.cadenceRpm
        if (cadence > 0) {
            device.lastActivityTime = currentTime
        } else if (currentTime >= device.lastActivityTime) {
            device.paused = true
        }

        val speed = device.speedKmh
        if (speed > 0) {
            // km/h converted to meters covered during this one-second tick
            device.distanceMeters += speed / 3.6f
        }
        device.updateEquipmentData(
            (-1).toShort(),
            device.distanceMeters,
            -1f,
            device.heartRate,
            cadence,
            device.powerWatts.toFloat(),
            speed.toInt().toShort()
        )
    }
}
