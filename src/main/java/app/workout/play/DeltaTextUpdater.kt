/*
 * Shows the EquipmentManager resistance plus targetPower, then targetPower with a plus sign when
 * it is positive. Resistance 10 with targetPower 5 gives 15 +5, and with -3 gives 7 -3.
 */
package app.workout.play

import android.view.View
import equipment.EquipmentManager

class DeltaTextUpdater(private val owner: CyroRioFragment) : Runnable {
    override fun run() {
        owner.binding.deltaText.visibility = View.VISIBLE
        owner.binding.deltaText.text =
            (EquipmentManager.instance.resistance + EquipmentManager.instance.targetPower).toString() + " " +
            (if (EquipmentManager.instance.targetPower > 0) "+" else "") +
            EquipmentManager.instance.targetPower
    }
}
