/*
 * Runnable whose type picks the job: 0 raises a FitnessDevice's stillCount, capped at 12; any
 * other value hides a fragment overlay, and an owner of the wrong class makes the cast throw.
 */
package app.ble

import mapmode.MapModeTrainingFragment3

class DelayedTask(val owner: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val device = owner as FitnessDevice
                if (device.stillCount < 12) device.stillCount++
            }
            else -> {
                val fragment = owner as MapModeTrainingFragment3
                fragment.binding.overlay.hide()
            }
        }
    }
}
