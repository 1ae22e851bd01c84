package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class EquipmentStatusRunnable(private val fragment: MyEquipmentDetails, private val status: EquipmentStatus?) : Runnable {
    override fun run() {
        // Skipped once detached, since resources need an attached fragment.
        if (fragment.isAdded) {
            // Only Battery gets battery text; any other status, null included, shows connecting.
            fragment.binding.labelPref13.text = when (status) {
                EquipmentStatus.Battery -> {
                    fragment.resources.getString(R.string.battery_level)
                }
                else -> {
                    fragment.resources.getString(R.string.connecting)
                }
            }
        }
    }
}
