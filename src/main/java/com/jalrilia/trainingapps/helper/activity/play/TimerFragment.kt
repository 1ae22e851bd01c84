/*
 * Hosts the training timer view. onCreateView inflates the timer binding and keeps it in a
 * nullable field, and onViewCreated restyles the pause and settings buttons when the app runs as
 * the TV flavour. Other code then either hides the clock views or pushes new values through
 * update, which hands them to TimerUpdateTask on the UI thread whichever thread calls it.
 */
package com.jalrilia.trainingapps.helper.activity.play

import com.jalrilia.trainingapps.helper.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.BaseApplication
import app.core.DeviceType2
import app.ui.anim.styleAsTvButton
import app.ui.binding.TimerBinding2
import app.play.callbacks.TimerUpdateTask

class TimerFragment : Fragment() {
    /**
     * Null until onCreateView runs; hideTimerViews returns quietly while it is null.
     */
    var binding: TimerBinding2? = null
    var iconResId = R.drawable.ic_ok_2_white

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val controller = requireActivity() as TrainingActivity
        val layoutInflater = inflater.cloneInContext(context)
        // Inflated with no parent and without attaching, so the container passed in plays no part
        // in the layout parameters.
        return TimerBinding2.inflate(layoutInflater, null, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            (context?.applicationContext as? BaseApplication)?.let { app ->
                val type = app.getBuildConfig().flavorType
                if (type == DeviceType2.JALRILIA_TV) {
                    it.pauseButton.styleAsTvButton()
                    it.settingsButton.styleAsTvButton()
                }
            }
        }
    }

    /** Multiplayer: the race keeps the time, so the clock and progress views are hidden. */
    fun hideTimerViews() {
        val binding = binding ?: return
        // GONE rather than INVISIBLE, so the hidden views take up no space in the layout.
        listOf(binding.hoursText, binding.minutesText, binding.secondsText, binding.progressBar, binding.percentText, binding.remainingText)
            .forEach { it.visibility = View.GONE }
    }

    /**
     * Shows the elapsed seconds, the progress and what is left (time or distance), on the UI
     * thread; nothing once detached.
     */
    fun update(elapsedSeconds: Long, progress: Int, timerOrDistanceLeft: String) {
        // Returns without posting when the fragment is detached; the activity is also passed on to
        // the task.
        val activity = activity ?: return
        activity.runOnUiThread(TimerUpdateTask(this, elapsedSeconds, progress, timerOrDistanceLeft, activity))
    }
}
