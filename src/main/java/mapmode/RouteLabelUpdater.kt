/*
 * Fills the route duration labels for hours, minutes and seconds with elements 0, 1 and 2 of
 * AppUtils.splitDuration(rowId), calling it once per label.
 */
package mapmode

import app.core2.AppUtils

/**
 * Updates duration labels.
 */
internal class RouteLabelUpdater(
    private val fragment: MapModeTrainingFragment3,
    private val rowId: Long,
) : Runnable {
    override fun run() {
        fragment.binding.routeDurationHours.text = AppUtils.splitDuration(rowId)[0]
        fragment.binding.routeDurationMinutes.text = AppUtils.splitDuration(rowId)[1]
        fragment.binding.routeDurationSeconds.text = AppUtils.splitDuration(rowId)[2]
    }
}
