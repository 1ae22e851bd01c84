/*
 * Moves the goal progress bar to a completion percent and sets the goal text and the owner's
 * signageLabel. Home trainers, and bikes with at least one EquipmentManager device, show progress
 * scaled to the device count. Other equipment shows the raw percent, while the signage text
 * depends on the device count alone.
 */
package app.workout.play

import com.jalrilia.R
import android.animation.ObjectAnimator
import equipment.EquipmentManager
import com.jalrilia.equipment.Equipment.EquipmentType2

class ProgressUpdater(
    private val owner: CyroRioFragment,
    private val percent: Int
) : Runnable {
    override fun run() {
        val bikeType = owner.equipment.type
        // Percent path: animates from the current progress to percent and leaves max unchanged.
        if (bikeType != EquipmentType2.TYPE_HOME_TRAINER
            && (bikeType != EquipmentType2.TYPE_BIKE
                    || EquipmentManager.instance.getDeviceCount() == 0)
        ) {
            ObjectAnimator.ofInt(owner.binding.goalProgressBar, "progress", owner.binding.goalProgressBar.progress, percent).start()
        } else {
            // Scaled path: max becomes the device count and the end value is count * percent /
            // 100. So 8 devices at 50 percent animate to 4, and a home trainer with no devices
            // gets max 0.
            owner.binding.goalProgressBar.max = EquipmentManager.instance.getDeviceCount()
            ObjectAnimator.ofInt(
                owner.binding.goalProgressBar, "progress",
                owner.binding.goalProgressBar.progress,
                EquipmentManager.instance.getDeviceCount() * percent / 100
            ).start()
        }
        val contentType = owner.equipment.type
        // Uses the same split as the progress bar, picking one of two format resources by numeric
        // id.
        val contentText =
            if (contentType == EquipmentType2.TYPE_HOME_TRAINER
                || (contentType == EquipmentType2.TYPE_BIKE
                        && EquipmentManager.instance.getDeviceCount() != 0)
            ) {
                String.format(
                    owner.requireContext().resources.getString(2132018932),
                    EquipmentManager.instance.getDeviceCount() * percent / 100
                )
            } else {
                String.format(owner.requireContext().resources.getString(2132017480), percent)
            }

        // Depends only on the device count and on treadmill or not. A treadmill with 3 devices at
        // 50 percent gets the multiple text with 1, while its bar shows 50.
        val signageText: String =
            if (EquipmentManager.instance.getDeviceCount() != 0) {
                if (owner.equipment.type == EquipmentType2.TYPE_TREADMILL) {
                    String.format(
                        owner.requireContext().resources.getString(R.string.workout_play_goal_treadmill_mode_multiple),
                        EquipmentManager.instance.getDeviceCount() * percent / 100
                    )
                } else {
                    String.format(
                        owner.requireContext().resources.getString(R.string.workout_play_goal_equipment_mode_multiple),
                        EquipmentManager.instance.getDeviceCount() * percent / 100
                    )
                }
            } else {
                if (owner.equipment.type == EquipmentType2.TYPE_TREADMILL) {
                    String.format(owner.requireContext().resources.getString(R.string.workout_play_goal_treadmill_mode_single), percent)
                } else {
                    String.format(owner.requireContext().resources.getString(R.string.workout_play_goal_equipment_mode_single), percent)
                }
            }
        owner.binding.goalText.setText(contentText)
        // SettingsApplyListener passes signageLabel to showResistanceAnimated when the signage
        // switch is off.
        owner.signageLabel = signageText
    }
}
