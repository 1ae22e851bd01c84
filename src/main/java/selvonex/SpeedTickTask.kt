package selvonex

class SpeedTickTask(val device: FitnessDevice) : Runnable {
    override fun run() {
        val currentTime = System.nanoTime() / 1000000000
        device.stopped = false

        val cadence = device.cadenceRpm
        if (cadence > 0) {
            device.lastActivityTime = currentTime
        } else if (currentTime >= device.lastActivityTime) {
            device.stopped = true
        }

        val speed = device.speedKmh
        if (speed > 0) {
            // km/h converted to meters covered during this one-second tick
            device.distanceMeters += (speed / 3.6f).toInt()
        }
        device.publishData(
            (-1).toShort(),
            device.distanceMeters,
            -1f,
            device.heartRate,
            device.powerWatts,
            speed,
            cadence.toShort()
        )
    }
}
