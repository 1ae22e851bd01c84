package equipment.bike

import java.util.TimerTask

/**
 * The bike's one-second data loop: hands the last readings on again, so listeners get a reading
 * every second even while the trainer sends no frame.
 */
class DataLoopTask(private val equipment: GattBikeEquipment) : TimerTask() {
    override fun run() {
        equipment.updateEquipmentData(-1, -1f, -1f, -1, equipment.cadence, equipment.power, equipment.speed.toInt().toShort())
    }
}
