package app.dalletia

/**
 * Resets the live values of [DalletiaBikeEquipment] when no data was received for too long.
 */
internal class SpeedTimeoutTask(private val equipment: DalletiaBikeEquipment) : Runnable {
    /**
     * The check runs every second, so with dataTimeoutMillis of 3000 the live values go idle 3 to
     * 4 seconds after the last broadcast.
     */
    override fun run() {
        // Stays null until the first running-info broadcast, so nothing is reset before any data
        // arrives.
        equipment.lastDataTime?.let { lastDataTime ->
            if (System.currentTimeMillis() - lastDataTime > equipment.dataTimeoutMillis) {
                equipment.heartRate = 0

                // Speed and heart rate go to zero, but the accumulated distance is kept so the
                // total does not drop.
                equipment.updateTreadmillData(
                    heartRate = 0,
                    distance = equipment.distance,
                    slope = 0f,
                    level = -1,
                    speed = 0f,
                    cadence = -1
                )
            }
        }
    }
}
