/*
 * Swaps the avatar toggle icon and cross-fades the map controls and the resistance layout. The
 * fragment's avatarShown flag picks the direction, and the resistance layout is skipped when the
 * saved immersion preference is on.
 */
package app.equipment.details

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ViewAnimations
import animation.VisibilityListener
import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import preferences.PreferencesHelper

/**
 * Runnable that updates the avatar toggle button icon and animates the map controls
 * and the resistance panel accordingly.
 */
class ImmersionButtonUpdater(
    private val view: View,
    private val fragment: PlayFragment,
    private val button: ImageButton
) : Runnable {

        override fun run() {
        val sharedPreferences = PreferencesHelper.getPreferences(view.context)
        val immersion = sharedPreferences.getBoolean("play_settings_mode_immersion", false)
        // When ImmersionToggleClickListener posts this from a click, runOnUiThread runs it at once
        // on the UI thread, so avatarShown still holds its value from before that listener flips
        // it.
        val isVisible = fragment.avatarShown

        if (isVisible) {
            // Switch to metrics icon
            button.setImageResource(R.drawable.play_immersion_metrics)
            // The !! throws NullPointerException if the fragment has no view or mapControls is
            // missing.
            val mapControls = fragment.view?.findViewById<FrameLayout>(R.id.mapControls)!!
            ViewAnimations.fadeOut(mapControls, 1000, true)
            // In immersion mode the resistance layout is left alone, since ImmersionModeRunnable
            // keeps it at alpha 0 outside coaching.
            if (!immersion) {
                val resistance = fragment.view?.findViewById<ConstraintLayout>(R.id.resistance)!!
                resistance.animate()
                    .setListener(
                        VisibilityListener(resistance, false)
                )
                    .alpha(0.7f)
                    .setDuration(1000)
            }
        } else {
            // Switch to avatar icon
            button.setImageResource(R.drawable.play_immersion_avatar)
            fragment.view?.findViewById<FrameLayout>(R.id.mapControls)?.visibility = View.VISIBLE

            if (!immersion) {
                val resistance = fragment.view?.findViewById<ConstraintLayout>(R.id.resistance)!!
                ViewAnimations.fadeOut(resistance, 1000, false)
            }
            val mapControls = fragment.view?.findViewById<FrameLayout>(R.id.mapControls)!!
            fragment.viewAnimator.fadeIn(mapControls, 1000, true)
        }
    }

}
