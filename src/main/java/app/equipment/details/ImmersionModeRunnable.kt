/*
 * Sets alpha, visibility and D-pad focus links across the play screen's child fragments and views
 * for one immersion state, so running it with true and then false restores the non-immersive look.
 * The resistance, chart, timer and dashboard fragments are reached through requireView, which
 * throws IllegalStateException if any of those views does not exist yet. Views looked up by id are
 * skipped silently when absent.
 */
package app.equipment.details

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.TrainingMode
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment

/**
 * Runnable that applies or removes the immersive mode UI state.
 * When immersive mode is on, dims UI elements and redirects focus to the play/pause button.
 */
class ImmersionModeRunnable(
    private val fragment: PlayFragment,
    private val immersion: Boolean
) : Runnable {

    override fun run() {
        val resistanceFragment = fragment.resistanceFragment
        // The resistance controls are focusable exactly when immersion is on. The off branch sets
        // false again below.
        resistanceFragment.setControlsFocusable(immersion)

        if (immersion) {
            fragment.resistancePanel?.requireView()?.alpha = 0f
            resistanceFragment.requireView().alpha = 0f

            val chartView = fragment.chartFragment.requireView()
            chartView.alpha = 0f
            chartView.findViewById<ImageButton>(R.id.chartToggle).isFocusable = false

            fragment.timerFragment.requireView().alpha = 0.5f
            fragment.dashboardFragment.requireView().alpha = 0.5f

            // Outside coaching, the lap button drops to half opacity and links down to play, while
            // incline and resistance are hidden by alpha 0 only. In coaching, incline is removed
            // from the layout with GONE instead.
            if (fragment.sportType != TrainingMode.COACHING) {
                fragment.view?.findViewById<ImageButton>(R.id.ibLap)?.let { lapButton ->
                    lapButton.alpha = 0.5f
                    lapButton.nextFocusDownId = R.id.play
                }
                fragment.view?.findViewById<ConstraintLayout>(R.id.incline)?.alpha = 0f
                fragment.view?.findViewById<ConstraintLayout>(R.id.resistance)?.alpha = 0f
            } else {
                fragment.view?.findViewById<ConstraintLayout>(R.id.incline)?.visibility = View.GONE
            }

            val activity = fragment.requireActivity() as TrainingActivity

            fragment.view?.findViewById<ImageButton>(R.id.play)?.let { play ->
                play.nextFocusUpId = R.id.ibLap
                // Play is offered only while playback is paused, and its focus-up link leads back
                // to the lap button.
                play.visibility = if (!fragment.playManager.isPlaying) View.VISIBLE else View.GONE
            }

        } else {
            fragment.resistancePanel?.requireView()?.alpha = 1.0f
            resistanceFragment.requireView().alpha = 1.0f
            resistanceFragment.setControlsFocusable(false)

            val chartFragment = fragment.chartFragment.requireView()
            chartFragment.alpha = 1.0f

            val chartButton = chartFragment.findViewById<ImageButton>(R.id.chartToggle)
            chartButton.isFocusable = true
            chartButton.nextFocusUpId = View.NO_ID

            fragment.timerFragment.requireView().alpha = 1.0f
            fragment.dashboardFragment.requireView().alpha = 1.0f

            // Setting VISIBLE here undoes the GONE set for coaching. The 0.7 resistance alpha
            // below matches the fade target used in ImmersionButtonUpdater.
            fragment.view?.findViewById<ConstraintLayout>(R.id.incline)?.visibility = View.VISIBLE

            if (fragment.sportType != TrainingMode.COACHING) {
                fragment.view?.findViewById<ConstraintLayout>(R.id.incline)?.alpha = 1.0f
                fragment.view?.findViewById<ConstraintLayout>(R.id.resistance)?.alpha = 0.7f
                fragment.view?.findViewById<ImageButton>(R.id.ibLap)?.let { lapControl ->
                    lapControl.nextFocusDownId = View.NO_ID
                    lapControl.alpha = 1.0f
                }
            }

            val activity = fragment.requireActivity() as TrainingActivity
            fragment.view?.findViewById<ImageButton>(R.id.play)?.visibility = View.GONE
        }
    }
}
