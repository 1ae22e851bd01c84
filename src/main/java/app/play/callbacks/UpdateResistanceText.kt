/*
 * Runnable that sets the equipment text to the device name plus the resistance in parentheses when
 * it is non-zero. For example, 3 gives "name(+3)", -2 gives "name(-2)" and 0 gives just "name".
 */
package app.play.callbacks

import com.jalrilia.equipment.Equipment2
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment

class UpdateResistanceText(
    private val owner: ResistanceFragment, 
    private val selectedDevice: Equipment2, 
    private val resistance: Int
) : Runnable {
    override fun run() {
        owner.binding.panel.equipmentText.text = StringBuilder().apply {
            append(selectedDevice.name)
            if (resistance != 0) {
                if (resistance > 0) append("(+$resistance)")
                else if (resistance < 0) append("($resistance)")
            }
        }.toString()
    }
}
