package app.equipment.ble2

import com.jalrilia.equipment.Equipment2

class SpeedTickTask(private val owner: BleTrainer) : Runnable {
    override fun run() {
        val trainer = owner
        // Whole seconds, the same unit that lastPowerTime is stored in.
        val currentTime = System.nanoTime() / 1000000000
        trainer.isIdle = false

        val power = trainer.power
        if (power > 0) {
            trainer.lastPowerTime = currentTime
        } else if (currentTime >= trainer.lastPowerTime && trainer.equipmentType != Equipment2.EquipmentType2.TYPE_TREADMILL) {
            trainer.isIdle = true
        }

        val speed = trainer.speedKmh
        // The fraction is kept on each tick: 20 km/h adds 5.56 m.
        if (speed > 0.0f) {
            // Runs once per second, so km/h divided by 3.6 gives the metres covered
            trainer.distance += speed / 3.6f
        }

        trainer.updateEquipmentData(
            (-1).toShort(),
            trainer.distance,
            -1.0f,
            -1,
            trainer.cadence,
            power.toFloat(),
            speed.toInt().toShort()
        )
    }
}
