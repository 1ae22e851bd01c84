/*
 * Runs one of two UI updates on a fragment, chosen by kind. Kind 1 fits the training map camera
 * around the recorded positions, and any other kind sets the play/pause button to a pause icon.
 * The target is cast to the fragment type for the chosen branch, so kind and target must agree.
 * Each branch reads fragment state at run time and does nothing when the map or the fragment's
 * view is absent.
 */
package app.playback

import android.widget.ImageButton
import com.google.android.gms.maps.model.LatLngBounds
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import androidx.core.content.res.ResourcesCompat
import logging.AppLogger
import com.google.android.gms.maps.CameraUpdateFactory

/**
 * One runnable type serves two jobs: kind selects the branch, and target must be the matching
 * type or the cast throws ClassCastException.
 */
class PlayTaskRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val subject = target
        when (kind) {
            1 -> fragmentTrainingMapUpdateActivityPositionPolylineRunnable(subject as TrainingMapFragment)
            else -> playFragmentUpdatePlayPauseButtonRunnable(subject as PlayFragment)
        }
    }

    private fun fragmentTrainingMapUpdateActivityPositionPolylineRunnable(fragment: TrainingMapFragment) {
        if (fragment.googleMap != null) {
            // A new builder on each run makes the bounds cover only the current positions, not
            // points from earlier runs.
            fragment.boundsBuilder = LatLngBounds.Builder()
            val count = fragment.positions.size
            for (index in 0 until count) {
                fragment.boundsBuilder!!.include(fragment.positions[index])
            }
            // LatLngBounds.Builder.build throws IllegalStateException when positions is empty, and
            // newLatLngBounds with the view size can fail before the map is laid out; both cases
            // end in the log below.
            try {
                fragment.googleMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        fragment.boundsBuilder!!.build(),
                        fragment.googleMapView!!.width,
                        fragment.googleMapView!!.height,
                        0
                    )
                )
            } catch (e: Exception) {
                AppLogger.logger.error("Can't center on polyline ", e)
            }
        }
    }

    private fun playFragmentUpdatePlayPauseButtonRunnable(fragment: PlayFragment) {
        val view = fragment.view
        if (view == null) {
            return
        }
        val button = view.findViewById<ImageButton>(R.id.buttonPlayPause) ?: return

        val resources = fragment.resources
        // The tablet boolean resource picks between the two pause icon variants.
        val iconRes = if (fragment.resources.getBoolean(R.bool.tablet)) {
            R.drawable.pause_icon_tablet
        } else {
            R.drawable.pause_icon_smart
        }
        val loadDrawable = ResourcesCompat.getDrawable(
            resources,
            iconRes,
            null
        )
        button.setImageDrawable(loadDrawable)
    }
}
