package app.equipment.details

import com.jalrilia.equipment.Equipment2
import app.play.callbacks.UpdateTargetText
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import equipment.EquipmentManager
import logging.Logger

/**
 * Runnable that forwards the clamped progress percentage to the resistance fragment's
 * target text, unless resistance is locked or the equipment is a rowing machine.
 */
class ProgressBarUpdater(
    private val fragment: PlayFragment,
    private val progress: Int
) : Runnable {

        /**
         * Skipped entirely when resistance is locked or the primary equipment is a rowing machine.
         */
        override fun run() {
        val resistance = fragment.resistanceFragment
        if (!resistance.isResistanceLocked() &&
                EquipmentManager.getInstance().primaryEquipment.type != Equipment2.EquipmentType2.TYPE_ROWING_MACHINE) {
            // Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
            val percentage = progress.coerceIn(0, 100)

            val log = Logger.Forest
            log.tag("DEVPROGRESSBAR")
            log.debug("percentage: $percentage")

            // The target text is updated only when the resistance fragment has equipment. It is
            // posted through its activity, so nothing happens once it is detached.
            if (resistance.equipment != null) {
                resistance.activity?.runOnUiThread(
                        UpdateTargetText(resistance, percentage)
                )
            }
        }
    }
}
