/*
 * Writes the seconds left in the current interval into the interval hours, minutes and seconds
 * fields, using entries 0 to 2 of AppUtils.splitDuration.
 */
package app.workout.play

import app.core2.AppUtils

class SecondaryTimeTextUpdater(
    private val remaining: Long,
    private val owner: CyroRioFragment
) : Runnable {
    override fun run() {
        owner.binding.intervalHoursText.text = AppUtils.splitDuration(remaining)[0]
        owner.binding.intervalMinutesText.text = AppUtils.splitDuration(remaining)[1]
        owner.binding.intervalSecondsText.text = AppUtils.splitDuration(remaining)[2]
    }
}
