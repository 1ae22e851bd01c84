/*
 * Shows a new progress value on the owner's progress bar and label. For home trainers and bikes,
 * the bar's maximum is set from the equipment manager's device count. The bar then animates from
 * its current value to the new one, and the label presents the value as slope, rpm or level,
 * depending on training mode and equipment.
 */
package app.equipment.details

import android.animation.ObjectAnimator
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentType2.TYPE_BIKE
import com.jalrilia.equipment.Equipment2.EquipmentType2.TYPE_HOME_TRAINER
import equipment.EquipmentManager

class ProgressUpdateRunnable(private val progress: Int,
                             private val equipment: Equipment2,
                             private val owner: RemoteControllerFragment) : Runnable {
    override fun run() {
        // Because && binds tighter than ||, this reads: any home trainer, or a bike when the
        // device count is non-zero.
        if (equipment.type == TYPE_HOME_TRAINER ||
                (equipment.type == TYPE_BIKE) &&
                EquipmentManager.getInstance().deviceCount != 0) {

            EquipmentManager.getInstance().deviceCount.let {
                owner.binding.progressBar.max = it
            }
        }
        val animation = ObjectAnimator.ofInt(
                owner.binding.progressBar,
                "progress",
                owner.binding.progressBar.progress,
                progress
        )
        animation.start()

        // The VideoCoaching cast is evaluated only in coaching mode, because && stops at a false
        // left side.
        val text = if (owner.trainingMode == TrainingMode.COACHING
                && (owner.video as VideoCoaching).equipmentType == "treadmill"
                || (owner.trainingMode != TrainingMode.COACHING
                        && equipment.isTreadmill())) {
            "${owner.requireContext().resources.getString(R.string.slope)} " +
                    "$progress %"
        } else if ((equipment.type == TYPE_HOME_TRAINER) ||
                (equipment.type == TYPE_BIKE
                        && EquipmentManager.getInstance().deviceCount != 0)) {
            String.format(
                    owner.requireContext().resources.getString(R.string.rpm),
                    progress
            )
        } else {
            String.format(
                    owner.requireContext().resources.getString(R.string.level),
                    progress
            )
        }
        owner.binding.labelPref13.text = text

    }
}
