/*
 * Runnable that moves the intensity display of a CyroRioFragment to a new progress value. It may
 * first resize the progress bar to the device count, then animates the bar from its current
 * progress to the value. It writes a title string to the text view and a second string to
 * signageTitle. Each run reads the equipment type and the manager's device count again.
 */
package cyrorio

import android.animation.ObjectAnimator
import com.jalrilia.equipment.Equipment2.EquipmentType2
import equipment.EquipmentManager

class ProgressAnimationTask(
    val owner: CyroRioFragment, val progress: Int
) : Runnable {
    override fun run() {
        val equipment = owner.equipment
        val type = equipment.type
        val typeHomeTrainer = EquipmentType2.TYPE_HOME_TRAINER
        // Kotlin's && binds tighter than ||, so a home trainer always qualifies while a bike needs
        // at least one device; a bike with 0 devices keeps the old max and gets the global title.
        if (type == typeHomeTrainer || type == EquipmentType2.TYPE_BIKE && EquipmentManager.getInstance().deviceCount != 0) {
            owner.binding.progressIntensity.max = EquipmentManager.getInstance().deviceCount
        }
        ObjectAnimator.ofInt(owner.binding.progressIntensity, "progress", *intArrayOf(owner.binding.progressIntensity.progress, progress)).start()

        val title = if (equipment.type == typeHomeTrainer || equipment.type == EquipmentType2.TYPE_BIKE && EquipmentManager.getInstance().deviceCount != 0) {
            owner.resources.getString(R.string.play_session_details_daily_instensity, progress.toString())
        } else {
            owner.resources.getString(R.string.play_session_details_global_instensity, progress.toString())
        }
        // Device count alone chooses configurable over automatic; the type only chooses incline
        // (treadmill) or resistance (any other type).
        val value = if (EquipmentManager.getInstance().deviceCount != 0) {
            if (equipment.type == EquipmentType2.TYPE_TREADMILL) {
                owner.resources.getString(R.string.equipment_treadmill_configurable_incline_title, progress.toString())
            } else {
                owner.resources.getString(R.string.equipment_home_trainer_configurable_resistance_title, progress.toString())
            }
        } else if (equipment.type == EquipmentType2.TYPE_TREADMILL) {
            owner.resources.getString(R.string.equipment_treadmill_automatic_incline_title, progress.toString())
        } else {
            owner.resources.getString(R.string.equipment_home_trainer_automatic_resistance_title, progress.toString())
        }

        owner.binding.textIntensity.text = title
        owner.signageTitle = value
    }
}
