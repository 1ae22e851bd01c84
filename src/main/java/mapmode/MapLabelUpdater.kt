/*
 * Fills the duration labels with elements 0, 1 and 2 of AppUtils.splitDuration(rowId).
 */
package mapmode

import app.core2.AppUtils

/**
 * splitDuration is called once per label, so it runs three times per run.
 */
internal class MapLabelUpdater(
    private val fragment: MapModeTrainingFragment3,
    private val rowId: Long,
) : Runnable {
    override fun run() {
        fragment.binding.durationHours.text = AppUtils.splitDuration(rowId)[0]
        fragment.binding.durationMinutes.text = AppUtils.splitDuration(rowId)[1]
        fragment.binding.durationSeconds.text = AppUtils.splitDuration(rowId)[2]
    }
}
