/*
 * Formats two level labels from string resources with the given value and the primary equipment
 * type. One goes to targetText, the other to the play manager as levelLabel. The choice of format
 * depends on the equipment type and on whether EquipmentManager counts any devices.
 */
package mapmode

import com.jalrilia.equipment.EquipmentCore.EquipmentType.TYPE_BIKE
import com.jalrilia.equipment.EquipmentCore.EquipmentType.TYPE_HOME_TRAINER
import com.jalrilia.equipment.EquipmentCore.EquipmentType.TYPE_TREADMILL
import com.jalrilia.trainingapps.helper.R
import equipment.EquipmentManager

class UpdateTargetLabelRunnable(
    private val fragment: MapModeTrainingFragment3,
    private val value: Int
) : Runnable {
    override fun run() {
        val primary = fragment.primaryEquipment
        val type = primary.type
        val level = value

        val targetLabel =
            if (type == TYPE_HOME_TRAINER || type == TYPE_BIKE && EquipmentManager.getInstance().deviceCount != 0) {
                // requireContext throws IllegalStateException if the fragment is detached when
                // this runs.
                val base = fragment.requireContext().resources.getString(R.string.auto_level_name)
                String.format(base, level)
            } else {
                val base = fragment.requireContext().resources.getString(R.string.bike_level_name)
                String.format(base, level)
            }

        val deviceCount = EquipmentManager.getInstance().deviceCount
        // With devices counted, treadmills get the tracked format and other types the tracked
        // equipment format; without devices, treadmills get the treadmill target format and others
        // the plain target format.
        val trackedLabel =
            if (deviceCount != 0) {
                if (primary.type == TYPE_TREADMILL) {
                    val base = fragment.requireContext().resources.getString(R.string.tracked_level_name)
                    String.format(base, level)
                } else {
                    val base = fragment.requireContext().resources.getString(R.string.tracked_equipment_level_name)
                    String.format(base, level)
                }
            } else if (primary.type == TYPE_TREADMILL) {
                val base = fragment.requireContext().resources.getString(R.string.target_treadmill_level_name)
                String.format(base, level)
            } else {
                val base = fragment.requireContext().resources.getString(R.string.target_level_name)
                String.format(base, level)
            }

        fragment.playManager.levelLabel = trackedLabel
        fragment.binding.targetText.text = targetLabel
    }
}
