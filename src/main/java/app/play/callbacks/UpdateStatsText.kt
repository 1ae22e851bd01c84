/*
 * Runnable that shows the level text as resistance plus target power, a space, then the target
 * power.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import equipment.EquipmentManager

class UpdateStatsText(private val owner: ResistanceFragment) : Runnable {
    override fun run() {
        owner.binding.levelText.visibility = View.VISIBLE
        owner.binding.levelText.text = StringBuilder()
            .append(EquipmentManager.getInstance().resistance + EquipmentManager.getInstance().targetPower)
            .append(" ")
            .apply {
                // A plus sign is added only for a positive target; for example, resistance 5 and
                // target 2 give 7 then +2, while a target of -3 prints its own minus sign.
                if (EquipmentManager.getInstance().targetPower > 0F) {
                    append("+")
                }
            }
            .append(EquipmentManager.getInstance().targetPower)
            .toString()
    }
}
