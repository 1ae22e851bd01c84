package cyrorio

import app.core2.AppUtils

/**
 * Posted to the UI thread because it sets view text; seconds is the total elapsed time.
 */
class TotalTimeUpdater(private val seconds: Long, private val fragment: CyroRioFragment) : Runnable {

    // Shows the total session time split into its three parts.
    override fun run() {
        val ui = fragment.binding
        ui.textTotalHours.text = AppUtils.splitDuration(seconds)[0]
        ui.textTotalMinutes.text = AppUtils.splitDuration(seconds)[1]
        ui.textTotalSeconds.text = AppUtils.splitDuration(seconds)[2]
    }
}
