/*
 * Runnable that refreshes the resistance panel for a target value. It fades in one indicator line
 * per level reached and picks the target text from the training mode, the coaching video's
 * equipment type and the device's coaching support. It also sets the play manager's status text
 * from whether any device is counted and whether the equipment is a treadmill.
 */
package app.play.callbacks

import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import app.core.TrainingMode
import equipment.EquipmentManager

class UpdateTargetText(
    private val owner: ResistanceFragment, 
    private val targetDisplayValue: Int
) : Runnable {
    override fun run() {
        // The non-null assertion throws when no equipment is selected, so this must run only after
        // owner.equipment is set.
        val selectedDevice = owner.equipment!!
        // Treadmill values count one level per unit; other values use integer division by ten, so
        // 57 gives 5 levels and 9 gives none.
        val incline = if (selectedDevice.type == EquipmentType2.TYPE_TREADMILL) targetDisplayValue else targetDisplayValue / 10
        
        // Lights up one line per level reached
        owner.arrayLine.forEach { v ->
            if (incline >= owner.arrayLine.indexOf(v) + 1) {
                // The line at index i lights up when incline is at least i + 1, so incline 3 fades
                // in the first three lines and fades out the rest.
                owner.viewAnimations.fadeIn(v, owner.intervalMs)
            } else {
                owner.viewAnimations.fadeOut(v, owner.intervalMs, false)
            }
        }
        
        // In coaching mode, the selected video is cast to VideoCoaching, so any other type throws.
        // A treadmill coaching video gets the generic target with a percent sign. Other coaching
        // sessions, and any device without coaching support, get the resistance or slope wording.
        // Everything else falls back to the generic percent form.
        owner.binding.panel.targetText.text = when {
            (owner.requireActivity() as TrainingActivity).trainingMode == TrainingMode.COACHING &&
                    ((owner.requireActivity() as TrainingActivity)
                        .selectedVideo as VideoCoaching).equipmentType == "treadmill" -> "${owner.requireContext().resources.getString(
                R.string.player_target)} $targetDisplayValue %"
            (owner.requireActivity() as TrainingActivity).trainingMode == TrainingMode.COACHING ||
                    !selectedDevice.supportsCoaching() -> when {
                // Home trainers, and bikes while deviceCount is non-zero, show the resistance
                // wording; all other equipment shows the slope wording.
                selectedDevice.type == EquipmentType2.TYPE_HOME_TRAINER || (selectedDevice.type == EquipmentType2.TYPE_BIKE && EquipmentManager.getInstance().deviceCount != 0) -> String.format(
                    owner.getString(R.string.player_target_resistance),
                    targetDisplayValue
                )
                else -> String.format(owner.getString(R.string.player_target_slope), targetDisplayValue)
            }
            else -> "${owner.requireContext().resources.getString(
                R.string.player_target)} $targetDisplayValue %"
        }
        
        (owner.requireActivity() as TrainingActivity).playManager.statusText =
            if (EquipmentManager.getInstance().deviceCount != 0) {
                // A non-zero deviceCount picks the coaching-target strings, and zero picks the
                // no-device strings. In both cases, treadmills get their own format and everything
                // else gets the slope one.
                if (selectedDevice.type == EquipmentType2.TYPE_TREADMILL) String.format(
                    owner.getString(R.string.play_state_coaching_target_treadmill),
                    targetDisplayValue
                )
                else String.format(owner.getString(R.string.play_state_coaching_target_slope), targetDisplayValue)
            } else {
                if (selectedDevice.type == EquipmentType2.TYPE_TREADMILL) String.format(
                    owner.getString(R.string.play_state_no_device_target_treadmill),
                    targetDisplayValue
                )
                else String.format(owner.getString(R.string.play_state_no_device_target_slope), targetDisplayValue)
            }
    }
}
