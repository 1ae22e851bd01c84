/*
 * Runnable that moves the mode_value view horizontally and rebuilds the coaching text line. The
 * bias change goes through a ConstraintSet cloned from chartsRoot, edited and applied back, so the
 * other constraints of the layout stay as they were. Outside coaching mode the text is set to an
 * empty builder.
 */
package app.play.callbacks

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalrilia.content.VideoCoaching
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import app.core.TrainingMode
import checksum.UnitFormatter

class CoachingTextUpdate(val fragment: ChartsFragment, val value: Float, val playManager: TrainingPlayManager) : Runnable {
    override fun run() {
        val initialSet = ConstraintSet()
        val initialSetRoot = fragment.binding.chartsRoot as ConstraintLayout
        initialSet.clone(initialSetRoot)
        // value is used directly as the horizontal bias: 0 puts the view at the start of its
        // constraints, 1 at the end, and 0.5 centres it.
        initialSet.setHorizontalBias(R.id.mode_value, value)
        initialSet.applyTo(initialSetRoot)

        val binding = fragment.binding
        val atics = StringBuilder()
        // The text is percent, "% ", target and unit; e.g. percent 80 and value 90 on
        // non-treadmill equipment give "80% 90rpm" when both print as integers. playManager.video
        // must be a VideoCoaching here, or the cast throws ClassCastException.
        if (playManager.trainingMode == TrainingMode.COACHING) {
            atics.append(playManager.playData.currentInterval().percent.toString())
            atics.append("% ")
            val video = playManager.video as VideoCoaching
            val targetValue = if (video.equipmentType == "treadmill") {
                UnitFormatter.getInstance()
                val speed: Float = playManager.playData.currentInterval().value.toFloat()
                UnitFormatter.formatSpeed(false, speed)
            } else {
                playManager.playData.currentInterval().value.toString()
            }
            atics.append(targetValue)
            val unit = if (video.equipmentType == "treadmill") {
                UnitFormatter.getInstance()
                UnitFormatter.unitLabel(UnitFormatter.MetricType.SPEED)
            } else {
                "rpm"
            }
            atics.append(unit)
        }
        binding.coachingText.text = atics
    }
}
