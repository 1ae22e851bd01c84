/*
 * Refreshes the dashboard's text and icon views from the play data and the play manager each time
 * it runs, in a fixed order: lap count, speed, speed colour, distance, grade, heart rate, power
 * and calories. Lap count, speed, heart rate and power share one smoothing pattern. The last shown
 * value and a miss counter live on the DashboardFragment between runs, so a brief non-positive
 * reading keeps the previous figure. The grade is also written back to the play manager as
 * currentGrade.
 */
package app.play.callbacks

import android.widget.ImageView
import android.widget.TextView
import app.core.TrainingMode
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.DashboardFragment
import com.jalrilia.trainingapps.helper.activity.play.PlayHelper
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/**
 * Runnable that refreshes the metric views of a [DashboardFragment] from the current play data.
 */
class DashboardUpdater(
    val dashboard: DashboardFragment,
    val playData: PlayData,
    val playManager: TrainingPlayManager
) : Runnable {

    override fun run() {
        // A reading that is not positive keeps the last positive value while fewer than 3 misses were counted
        val rawLapCount = playData.lapCount
        var lapCount = dashboard.lastLapCount
        val lapCountMisses = dashboard.lapCountMisses
        // Example: last shown 12, new reading 0, misses 1, so none of the three conditions holds
        // and 12 stays. Once misses reach 3, or if nothing positive was shown yet, the raw reading
        // is taken even when it is zero or negative.
        if (rawLapCount > 0 || lapCount <= 0 || lapCountMisses >= 3) lapCount = rawLapCount
        dashboard.lastLapCount = lapCount
        dashboard.lapCountMisses = DashboardFragment.nextMissCount(rawLapCount, lapCount, lapCountMisses)
        val textViewC = dashboard.v.findViewById<TextView>(R.id.textViewSpeedC)
        // Negative values display as a dash, while zero is still shown as a number.
        textViewC.text = if (lapCount >= 0) Integer.toString(lapCount) else "--"

        val rawSpeed = playData.speedValue
        var speed = dashboard.lastSpeed
        val speedMisses = dashboard.speedMisses
        // Same rule as lap count, written as !(speed > 0f) so that a NaN last speed also lets the
        // raw reading through.
        if (rawSpeed > 0f || !(speed > 0f) || speedMisses >= 3) speed = rawSpeed
        dashboard.lastSpeed = speed
        // Both speeds are truncated before reaching the counter, e.g. 0.7 is passed as 0.
        dashboard.speedMisses = DashboardFragment.nextMissCount(rawSpeed.toInt(), speed.toInt(), speedMisses)
        val textViewE = dashboard.v.findViewById<TextView>(R.id.textViewSpeedE)
        textViewE.text = if (speed >= 0) playData.formatDisplayValue(speed) else "--"
        val equipmentStr = dashboard.preferences.speedUnitLabel(playManager.playData.equipmentType)
        dashboard.v.findViewById<TextView>(R.id.textViewSpeedUnit).text = equipmentStr

        val playFragment = dashboard.getParentFragment() as? PlayFragment
        val trainingModeValue = playManager.trainingMode
        var speedColor = R.color.selective_yellow
        if (playFragment != null) {
            val playerFragment = playFragment.playerFragment
            if (playerFragment != null) {
                val volumeF = playerFragment.getVolume().toDouble()
                val context = dashboard.getContext()
                // The speed colour is set only in CHALLENGE mode and only when the parent
                // PlayFragment, its player and a context are all present; otherwise the text keeps
                // whatever colour it had.
                if (context != null && trainingModeValue == TrainingMode.CHALLENGE) {
                    // Player volume below 0.8 shows speed in guardsman_red, e.g. 0.5; a volume of
                    // 0.8 or more gives selective_yellow.
                    if (volumeF < 0.8) {
                        dashboard.v.findViewById<TextView>(R.id.textViewSpeedE)
                            .setTextColor(context.getResources().getColor(R.color.guardsman_red))
                    } else {
                        dashboard.v.findViewById<TextView>(R.id.textViewSpeedE)
                            .setTextColor(context.getResources().getColor(speedColor))
                    }
                }
            }
        }

        // Distance
        val start: Float = playData.startDistance
        val textViewDistanceC = dashboard.v.findViewById<TextView>(R.id.textViewDistanceC)
        // A negative start distance is shown as 0 rather than formatted.
        textViewDistanceC.text = if (start >= 0) {
            dashboard.preferences.formatDistance(start.toInt(), true)
        } else {
            "0"
        }
        val textViewDistanceUnit = dashboard.v.findViewById<TextView>(R.id.textViewDistanceUnit)
        val distanceUnitStr = dashboard.preferences.distanceUnitLabel(playData.startDistance.toInt())
        textViewDistanceUnit.text = distanceUnitStr

        // Grade
        var grade = 0f
        // COACHING mode takes the slope of the current interval; every other mode uses the
        // measured grade percent.
        if (trainingModeValue === TrainingMode.COACHING) {
            grade = playData.currentInterval().slope.toFloat()
        } else {
            grade = playData.gradePercent
        }
        playManager.currentGrade = grade
        val context = dashboard.getContext()
        if (context != null) {
            val textViewGrade = dashboard.v.findViewById<TextView>(R.id.textViewGrade)
            PlayHelper.setGradeText(context, grade, textViewGrade)
            if (trainingModeValue !== TrainingMode.COACHING) {
                val imageViewGradeIcon = dashboard.v.findViewById<ImageView>(R.id.imageViewGradeIcon)
                val res = dashboard.getResources()
                val isRowingActivity = playManager.video?.sport == "rowing"
                var colorId = R.color.selective_yellow
                // First match wins. A rowing video is always green whatever the grade. Otherwise
                // grade 3.5 skips the first two cases and gets silver_chalice, and 9 falls through
                // to outrageous_orange.
                when {
                    (grade <= -2f) || isRowingActivity -> colorId = R.color.green_grass
                    (grade <= 2f) -> colorId = R.color.selective_yellow
                    (grade <= 5f) -> colorId = R.color.silver_chalice
                    (grade <= 8f) -> colorId = R.color.guardsman_red
                    else -> colorId = R.color.outrageous_orange
                }
                imageViewGradeIcon.setColorFilter(res.getColor(colorId))
            }
        }

        val rawHeartRate = playData.settings.heartRate
        val lastHeartRate = dashboard.lastHeartRate
        val heartRateMisses = dashboard.heartRateMisses
        var heartRate = lastHeartRate
        // Same hold-last rule as lap count, applied to the heart rate from the settings.
        if (rawHeartRate > 0 || lastHeartRate <= 0 || heartRateMisses >= 3) heartRate = rawHeartRate
        dashboard.lastHeartRate = heartRate
        dashboard.heartRateMisses = DashboardFragment.nextMissCount(rawHeartRate, heartRate, heartRateMisses)
        val textViewHeart = dashboard.v.findViewById<TextView>(R.id.textViewHeartrateB)
        textViewHeart.text = if (heartRate >= 0) Integer.toString(heartRate) else "--"

        val powerRaw = playData.settings.power
        val lastPower = dashboard.lastPower
        val powerMisses = dashboard.powerMisses
        var power = lastPower
        if (powerRaw > 0 || lastPower <= 0 || powerMisses >= 3) power = powerRaw
        dashboard.lastPower = power
        dashboard.powerMisses = DashboardFragment.nextMissCount(powerRaw.toInt(), power.toInt(), powerMisses)
        val textViewPower = dashboard.v.findViewById<TextView>(R.id.textViewPowerB)
        // Power passes through toInt() before display, so any fractional part is dropped.
        textViewPower.text = if (power >= 0) Integer.toString(power.toInt()) else "--"
        val textViewKcal = dashboard.v.findViewById<TextView>(R.id.textViewPowerUnit)
        // The unit view of the power row is overwritten with the play manager's calorie count.
        textViewKcal.text = playManager.getCalories().toString()
    }
}
