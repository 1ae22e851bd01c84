/*
 * Posted to the UI thread, it shows resistance plus target power, then the target power alone, in
 * the resistance view.
 */
package cyrorio

import android.view.View
import equipment.EquipmentManager

class BikeStatsUpdater(private val fragment: CyroRioFragment) : Runnable {

    // Shows the resistance plus target power, followed by the signed target power.
    override fun run() {
        val ui = fragment.binding
        ui.textResistance.visibility = View.VISIBLE
        val desiredPower = EquipmentManager.getInstance().getResistance() + EquipmentManager.getInstance().getTargetPower()
        // Negative targets print their own minus sign, so only positive ones get an explicit plus.
        val text = desiredPower.toString() + " " + if (EquipmentManager.getInstance().getTargetPower() > 0f) "+" else ""
        ui.textResistance.text = text + EquipmentManager.getInstance().getTargetPower()
    }
}
