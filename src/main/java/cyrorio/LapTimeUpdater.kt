package cyrorio

import app.core2.AppUtils

class LapTimeUpdater(private val seconds: Long, private val fragment: CyroRioFragment) : Runnable {

    // Shows the time since the lap started, split into its three parts.
    override fun run() {
        // Lap time is elapsed seconds minus lapStartTime, e.g. 125 - 60 gives 65 seconds into the
        // lap.
        val lapElapsed = seconds - fragment.lapStartTime
        val ui = fragment.binding
        ui.textLapHours.text = AppUtils.splitDuration(lapElapsed)[0]
        ui.textLapMinutes.text = AppUtils.splitDuration(seconds - fragment.lapStartTime)[1]
        ui.textLapSeconds.text = AppUtils.splitDuration(seconds - fragment.lapStartTime)[2]
    }
}
