/*
 * Writes a remaining-seconds count into the remaining hours, minutes and seconds fields from
 * AppUtils.splitDuration. PlayDataUpdater posts it with the total minus elapsed seconds.
 */
package app.workout.play

import app.core2.AppUtils

class TimeTextUpdater(
    private val remaining: Long,
    private val owner: CyroRioFragment
) : Runnable {
    override fun run() {
        owner.binding.remainingHoursText.text = AppUtils.splitDuration(remaining)[0]
        owner.binding.remainingMinutesText.text = AppUtils.splitDuration(remaining)[1]
        owner.binding.remainingSecondsText.text = AppUtils.splitDuration(remaining)[2]
    }
}
