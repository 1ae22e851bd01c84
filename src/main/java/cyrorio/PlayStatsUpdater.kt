/*
 * Per-tick refresh of the training screen that reads play data through the fragment, updates
 * running totals, histories and chart state stored on the fragment, and writes the results into
 * its binding. Lap, speed, heart rate and cadence each keep their last positive value on screen
 * while their streak counter from nextCounter stays below 3. Time views are updated by separate
 * runnables posted with runOnUiThread. When the distance, time or calorie panel is visible and its
 * target is reached, the tick calls finishTraining(true, true).
 */
package cyrorio

import android.view.View
import app.core.TrainingState2
import app.core2.ResistanceConstants
import app.state.UserRole
import checksum.UnitFormatter
import com.jalrilia.metric.UnitType

class PlayStatsUpdater(private val fragment: CyroRioFragment) : Runnable {

    // Refreshes the on-screen stats and ends the session once a visible target is reached.
    override fun run() {
        // Nothing is accumulated or charted before the session starts, so the totals, histories
        // and chart stay untouched until then.
        if (fragment.playManager.state == TrainingState2.READY_TO_START) {
            return
        }
        val ui = fragment.binding
        fragment.riderWeight = fragment.playData.lapCount
        // km/h to m/s
        val speedMetersPerSecond = fragment.playManager.playData.speedValue * 0.00027777778f * 1000
        // powerLimit is a running sum: each tick adds currentSpeed/100 times the speed in m/s,
        // e.g. at 36 km/h (10 m/s) with currentSpeed 5 it grows by 0.5.
        fragment.powerLimit += (fragment.currentSpeed / 100) * speedMetersPerSecond
        // Imperial units scale by 3.28084 feet per metre, so 100 becomes 328.084; the play
        // manager's totalClimb gets the unscaled value.
        fragment.distance = if (UnitFormatter.getUnitType() == UnitType.IMPERIAL) (fragment.powerLimit * 3.28084).toFloat() else fragment.powerLimit
        fragment.playManager.totalClimb = fragment.powerLimit
        // Each point pairs elapsed seconds with the display value; once elapsedSeconds passes
        // windowSeconds the oldest entry is removed, keeping a sliding window.
        fragment.elevationPoints.add(arrayListOf(fragment.elapsedSeconds.toFloat(), fragment.distance))
        if (fragment.elapsedSeconds > fragment.windowSeconds) {
            fragment.elevationPoints.removeAt(0)
            if (fragment.elevationDelay == 0) {
                // Once the delay has run out, only every other tick adds a chart point
                if (fragment.elevationFinished) {
                    // Chart bounds are in milliseconds: the end is now and the start is
                    // windowSeconds earlier, e.g. 130 s with a 120 s window gives 130000 and
                    // 10000.
                    fragment.addChartPoint(fragment.elapsedSeconds * 1000, (fragment.elapsedSeconds - fragment.windowSeconds) * 1000)
                }
                fragment.elevationFinished = !fragment.elevationFinished
            } else {
                // While elevationDelay is above zero, every tick still draws a point and counts
                // the delay down.
                fragment.elevationDelay--
                fragment.addChartPoint(fragment.elapsedSeconds * 1000, (fragment.elapsedSeconds - fragment.windowSeconds) * 1000)
            }
        } else {
            // Before the window fills, the visible range starts at zero.
            fragment.addChartPoint(fragment.elapsedSeconds * 1000, 0)
        }

        // Lap
        val currentLap = fragment.playData.lapCount
        // A non-positive reading keeps the previous positive lap shown until lapStreak reaches 3,
        // after which the new reading is taken; speed, heart rate and cadence repeat this rule.
        fragment.lastLap = if (currentLap > 0 || fragment.lastLap <= 0 || fragment.lapStreak >= 3) currentLap else fragment.lastLap
        fragment.lapStreak = CyroRioFragment.nextCounter(currentLap, fragment.lastLap, fragment.lapStreak)
        // Only negative values show dashes, so zero is displayed as 0.
        ui.textCurrentLap.text = if (fragment.lastLap >= 0) fragment.lastLap.toString() else "--"
        val lapValue = fragment.playData.lapCount
        // Zero laps still enter pace and pull its average down, while heart rate and cadence skip
        // zero readings.
        if (lapValue >= 0) {
            fragment.pace.add(lapValue)
            ui.textAverageLap.text = CyroRioFragment.average(fragment.pace).toString()
        }

        // Speed
        val currentSpeed = fragment.playData.speedValue
        fragment.lastSpeedValue = if (currentSpeed > 0f || !(fragment.lastSpeedValue > 0f) || fragment.speedStreak >= 3) currentSpeed else fragment.lastSpeedValue
        // Speeds are truncated to Int for the streak check, so 0.4 and 0 reach nextCounter as the
        // same value.
        fragment.speedStreak = CyroRioFragment.nextCounter(currentSpeed.toInt(), fragment.lastSpeedValue.toInt(), fragment.speedStreak)
        ui.textCurrentSpeed.text = if (fragment.lastSpeedValue >= 0f) fragment.playData.formatMetricValue(fragment.lastSpeedValue) else "--"
        // The speed average comes from the play manager rather than from a list kept on the
        // fragment.
        val avgSpeed = fragment.playManager.getSpeedKmh()
        ui.textAverageSpeed.text = if (avgSpeed >= 0f) fragment.playData.formatAverageValue(avgSpeed) else "--"
        ui.textSpeedUnit.text = UnitFormatter.formatUnit(fragment.playManager.playData.equipmentType)

        // Heart rate
        val currentRate = fragment.playData.settings.heartRate
        fragment.lastHeartRate = if (currentRate > 0 || fragment.lastHeartRate <= 0 || fragment.heartRateStreak >= 3) currentRate else fragment.lastHeartRate
        fragment.heartRateStreak = CyroRioFragment.nextCounter(currentRate, fragment.lastHeartRate, fragment.heartRateStreak)
        ui.textCurrentHeartRate.text = if (fragment.lastHeartRate >= 0) fragment.lastHeartRate.toString() else "--"
        val rateValue = fragment.playData.settings.heartRate
        if (rateValue > 0) {
            // Heart rate readings are kept in powerHistory, and cadence readings go into
            // heartRateHistory below.
            fragment.powerHistory.add(rateValue)
            ui.textAverageHeartRate.text = CyroRioFragment.average(fragment.powerHistory).toString()
        }

        // Cadence
        val currentCadence = fragment.playData.settings.cadence
        fragment.lastCadence = if (currentCadence > 0 || fragment.lastCadence <= 0 || fragment.cadenceStreak >= 3) currentCadence else fragment.lastCadence
        fragment.cadenceStreak = CyroRioFragment.nextCounter(currentCadence, fragment.lastCadence, fragment.cadenceStreak)
        // This check is > 0, so a held or accepted zero cadence shows dashes.
        ui.textCurrentCadence.text = if (fragment.lastCadence > 0) fragment.lastCadence.toString() else "--"
        val cadenceValue = fragment.playData.settings.cadence
        if (cadenceValue > 0) {
            fragment.heartRateHistory.add(cadenceValue)
            ui.textAverageCadence.text = CyroRioFragment.average(fragment.heartRateHistory).toString()
        }

        // Overall distance (segment)
        val startDistance = fragment.playData.startDistance
        // A negative start distance shows "0" here; the value view on the next line has no such
        // guard.
        ui.textDistance.text = if (startDistance >= 0f) UnitFormatter.formatDistance(startDistance.toInt(), true) else "0"
        ui.textDistanceValue.text = UnitFormatter.formatDistanceValue(fragment.playData.startDistance.toInt())

        // Target distance
        if (ui.constraintLayoutDistance.visibility == View.VISIBLE) {
            val targetDistance = fragment.targetDistance
            val coveredDistance = fragment.playData.startDistance
            // When the target is reached the session ends and the remaining-distance texts keep
            // their previous values.
            if (targetDistance.toFloat() - coveredDistance <= 0f) {
                fragment.playManager.finishTraining(true, true)
            } else {
                ui.textRemainingDistance.text = UnitFormatter.formatDistance(targetDistance - coveredDistance.toInt(), true)
                ui.textRemainingDistanceValue.text = UnitFormatter.formatDistanceValue(fragment.targetDistance - fragment.playData.startDistance.toInt())
            }
        }
        val challengeDistance = fragment.playData.startDistance
        // Shows startDistance minus challengeTarget, which is negative while short, e.g. 800
        // against 1000 gives -200.
        ui.textChallengeDistance.text = if (challengeDistance >= 0f) UnitFormatter.formatDistance(challengeDistance.toInt() - fragment.challengeTarget, true) else "0"
        ui.textChallengeDistanceValue.text = UnitFormatter.formatDistanceValue(fragment.playData.startDistance.toInt() - fragment.challengeTarget)

        // Time elements
        if (fragment.context != null) {
            // The context check skips posting once the fragment is detached; activity can still be
            // null, hence the safe call.
            fragment.activity?.runOnUiThread(LapTimeUpdater(fragment.elapsedSeconds.toLong(), fragment))
        }
        if (fragment.context != null) {
            fragment.activity?.runOnUiThread(TotalTimeUpdater(fragment.elapsedSeconds.toLong(), fragment))
        }
        if (ui.constraintLayoutTime.visibility == View.VISIBLE) {
            // Counts down from targetDuration, e.g. 1800 with 600 elapsed leaves 1200; at zero or
            // below the session ends instead.
            val remainingSeconds = fragment.targetDuration - fragment.elapsedSeconds
            if (remainingSeconds <= 0) {
                fragment.playManager.finishTraining(true, true)
            } else if (fragment.context != null) {
                fragment.activity?.runOnUiThread(ElapsedTimeUpdater(remainingSeconds.toLong(), fragment))
            }
        }
        if (ui.constraintLayoutCalories.visibility == View.VISIBLE) {
            // With a target of 300 and 120 burned, 180 is shown; at 300 or more the session ends.
            if (fragment.calorieTarget - fragment.playManager.getCalories() <= 0) {
                fragment.playManager.finishTraining(true, true)
            } else {
                ui.textRemainingCalories.text = (fragment.calorieTarget - fragment.playManager.getCalories()).toString()
            }
        }

        // Bike stats
        if (ResistanceConstants.userRoles.contains(UserRole.ROLE_ADMIN)) {
            fragment.activity?.runOnUiThread(BikeStatsUpdater(fragment))
        }
    }
}
