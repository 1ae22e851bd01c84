package cyrorio

import app.core2.AppUtils

/**
 * Posted to the UI thread because it sets view text; seconds is the remaining session time.
 */
class ElapsedTimeUpdater(private val seconds: Long, private val fragment: CyroRioFragment) : Runnable {

    // Shows the remaining session time split into its three parts.
    override fun run() {
        val ui = fragment.binding
        ui.textRemainingHours.text = AppUtils.splitDuration(seconds)[0]
        ui.textRemainingMinutes.text = AppUtils.splitDuration(seconds)[1]
        ui.textRemainingSeconds.text = AppUtils.splitDuration(seconds)[2]
    }
}
