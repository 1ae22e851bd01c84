/*
 * Resets two labels on the equipment details screen to the unselected-sensor and add-equipment
 * prompts, but only while the fragment is attached.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class EquipmentTextRunnable(private val fragment: MyEquipmentDetails) : Runnable {
    override fun run() {
        if (fragment.isAdded) {
            fragment.binding.labelPref3.text = fragment.resources.getString(R.string.unselected_sensor)
            fragment.binding.labelPref14.text = fragment.context?.getString(R.string.add_equipment)
        }
    }
}
