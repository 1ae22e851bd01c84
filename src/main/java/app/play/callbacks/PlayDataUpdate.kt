/*
 * Runnable that refreshes the chart fragment's text from one PlayData snapshot: the slope text and
 * its colour, the value left until the next section or interval, and in coaching mode the target
 * value. Every value is read from playData and every view from fragment.binding, so the task keeps
 * no state of its own.
 */
package app.play.callbacks

import android.app.Activity
import com.jalrilia.content.VideoCoaching
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import formatting.NumberFormatter
import app.core.TrainingMode
import checksum.UnitFormatter
import app.core2.AppUtils

class PlayDataUpdate(val fragment: ChartsFragment, val playData: PlayData) : Runnable {
    override fun run() {
        val slopeBinding = fragment.binding
        // "%%" is a literal percent sign in String.format, so a grade of 3.5 gives the formatted
        // number followed by " %".
        val slopeText = String.format("%1s %%", AppUtils.formatDecimal(playData.gradePercent))
        slopeBinding.slopeText.text = slopeText

        val nextBinding = fragment.binding
        val mode = playData.trainingMode
        val coachingIntervals = playData.coachingIntervals
        val sections = playData.sections
        // "--" stays when the mode is none of the three, or when fewer than two entries follow the
        // current index; e.g. with 5 sections, indices 0 to 2 show a countdown, while 3 and 4 show
        // "--".
        var nextValue = "--"
        // Challenge counts down distance, discovery time, coaching the intervals' time.
        when (mode) {
            TrainingMode.CHALLENGE -> if (playData.currentIndex + 2 < sections.size) {
                // Distance left is the next section's distance minus startDistance, truncated to
                // whole meters; e.g. 1250.7 minus 1000 gives 250.
                val meters = (sections[playData.currentIndex + 1].distance - playData.startDistance).toInt()
                UnitFormatter.getInstance()
                val distance = UnitFormatter.formatDistance(meters, true)
                UnitFormatter.getInstance()
                nextValue = "$distance ${UnitFormatter.distanceUnit(meters)}"
            }
            TrainingMode.DISCOVERY -> if (playData.currentIndex + 2 < sections.size) {
                val seconds = (sections[playData.currentIndex + 1].position - playData.elapsedTime).toInt()
                nextValue = NumberFormatter.withSuffix(seconds, "s")
            }
            TrainingMode.COACHING -> if (playData.currentIndex + 2 < coachingIntervals.size) {
                val seconds = (coachingIntervals[playData.currentIndex + 1].time - playData.elapsedTime).toInt()
                nextValue = NumberFormatter.withSuffix(seconds, "s")
            }
            else -> {}
        }
        nextBinding.nextValueText.text = nextValue

        val colorBinding = fragment.binding
        val resources = fragment.resources
        val slope = playData.gradePercent
        // Colour bands by grade: -2 or lower is blue, up to 2 green, up to 5 orange, up to 8
        // colorError, above 8 red; e.g. 3.5 is orange.
        val color = resources.getColor(
            when {
                slope <= -2.0f -> R.color.barBlue
                slope <= 2.0f -> R.color.barGreen
                slope <= 5.0f -> R.color.barOrange
                slope <= 8.0f -> R.color.colorError
                else -> R.color.barRed
            }
        )
        colorBinding.slopeText.setTextColor(color)

        if (mode == TrainingMode.COACHING) {
            val targetBinding = fragment.binding
            // the fragment has to be attached to an activity here
            fragment.context as Activity
            // On the last two intervals the target is the current interval's value, otherwise the
            // next one's; e.g. with 4 intervals, index 1 shows interval 2, and index 2 also shows
            // interval 2.
            val target = if (playData.currentIndex + 2 >= coachingIntervals.size) {
                coachingIntervals[playData.currentIndex].value
            } else {
                coachingIntervals[playData.currentIndex + 1].value
            }
            val video = playData.video as VideoCoaching
            val targetText = if (video.equipmentType == "treadmill") {
                UnitFormatter.getInstance()
                val speed = UnitFormatter.formatSpeed(false, target.toFloat())
                UnitFormatter.getInstance()
                "$speed${UnitFormatter.unitLabel(UnitFormatter.MetricType.SPEED)}"
            } else {
                NumberFormatter.withSuffix(target, "rpm")
            }
            targetBinding.targetText.text = targetText
        }
    }
}
