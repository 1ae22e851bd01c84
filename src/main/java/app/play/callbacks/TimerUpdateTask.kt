/*
 * Runnable that refreshes the timer screen. It updates the volume icon from the player's volume,
 * then the hours, minutes and seconds, the progress bar, the remaining text and the percentage,
 * all from the values given at construction.
 */
package app.play.callbacks

import android.content.Context
import android.os.Build
import app.core.TrainingMode
import app.core2.AppUtils
import androidx.core.content.res.ResourcesCompat
import app.play.listeners.VideoPlayerFragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TimerFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

class TimerUpdateTask(
    private val timerFragment: TimerFragment,
    private val timeMs: Long,
    private val progressValue: Int,
    private val timerOrDistanceLeft: String,
    private val context: Context
) : Runnable {


    override fun run() {


        // Stops quietly when the fragment's view binding is gone.
        val binding = timerFragment.binding ?: return

        val fragment: VideoPlayerFragment?



            fragment = (timerFragment.requireParentFragment() as PlayFragment).playerFragment

        if (fragment != null) {
            val gp = fragment.getVolume()
            // The given context must be a TrainingActivity, or this cast throws.
            val activity = context as TrainingActivity
           val trainingFragment2 = activity.trainingFragment.playManager
            val isShowingLevel = trainingFragment2.trainingMode ==  TrainingMode.CHALLENGE


             val context = timerFragment.context

            if (context != null) {

                // The volume picks the icon: 1.5 gives high, 0.5 gives low, and 0.8 through 1.2
                // gives medium.
                val iconId = when {
                    gp.toDouble() > 1.2 -> {
                        R.drawable.volume_high

                    }

                    gp.toDouble() < 0.8 -> {
                        R.drawable.ic_volume_low
                    }

                    else -> {
                        R.drawable.volume_medium
                    }
                }

                // Update icon
                if (iconId != timerFragment.iconResId) {
                    val iconView = timerFragment.binding?.volumeIcon
                    if (iconView != null) {
                        iconView.setImageDrawable(ResourcesCompat.getDrawable(timerFragment.resources, iconId,
                            null

                        ))
                    }

                    // In challenge mode on API 23 and above, the icon is tinted grey below 0.8 and
                    // blue otherwise.
                    if (isShowingLevel && Build.VERSION.SDK_INT >= 23) {

                        timerFragment.binding?.volumeIcon?.setImageTintList(
                            ResourcesCompat.getColorStateList(
                                context.resources,
                                if (gp.toDouble() < 0.8) R.color.grey_text else R.color.best_level_blue,
                                context.theme
                            )
                        )
                    }
                        timerFragment.iconResId = iconId
                }
            }
        }






        binding.hoursText.text = AppUtils.splitDuration(timeMs)[0]

        binding.minutesText.text = AppUtils.splitDuration(timeMs)[1]
        binding.secondsText.text = AppUtils.splitDuration(timeMs)[2]

        binding.progressBar.progress = progressValue
        binding.remainingText.text = timerOrDistanceLeft

        // A progress of 42 is shown as "42%".
        binding.percentText.text = String.format("%1s%%", progressValue)

    }


}
