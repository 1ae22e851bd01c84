package app.playback

import android.widget.ImageButton
import com.google.android.gms.maps.model.LatLngBounds
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import compat.ResourcesCompat
import logging.AppLogger
import maps.CameraUpdates

/**
 * One runnable type serves three jobs: kind selects the branch, and target must be the matching
 * type or the cast throws ClassCastException.
 */
class PlayTaskRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val subject = target
        when (kind) {
            0 -> {
                val loader = (subject as ContentLoader.LoadTask).outer
                // Resumes only when a task is pending and one of the two low state bits is set;
                // for example, a state of 4 alone does nothing.
                if (loader.pendingTask != null && loader.state and 3 != 0) {
                    loader.resume()
                }
            }
            1 -> fragmentTrainingMapUpdateActivityPositionPolylineRunnable(subject as TrainingMapFragment)
            else -> playFragmentUpdatePlayPauseButtonRunnable(subject as PlayFragment)
        }
    }

    private fun fragmentTrainingMapUpdateActivityPositionPolylineRunnable(fragment: TrainingMapFragment) {
        if (fragment.googleMap != null) {
            // A fresh builder on every run, so the bounds cover only the current positions.
            fragment.boundsBuilder = LatLngBounds.Builder()
            val count = fragment.positions.size
            for (index in 0 until count) {
                fragment.boundsBuilder!!.include(fragment.positions[index])
            }
            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included, so an empty position list is logged instead of crashing.
            try {
                fragment.googleMap!!.moveCamera(
                    CameraUpdates.newLatLngBounds(
                        fragment.boundsBuilder!!.build(),
                        fragment.googleMapView.width,
                        fragment.googleMapView.height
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
        // Returns quietly when the fragment has no view yet or the layout has no such button.
        val button = view.findViewById<ImageButton>(R.id.buttonPlayPause) ?: return

        val resources = fragment.resources
        // The tablet flag picks between the two pause icon sizes; this branch always sets a pause
        // icon.
        val iconRes = if (fragment.resources.getBoolean(R.bool.tablet)) {
            R.drawable.pause_icon_tablet
        } else {
            R.drawable.pause_icon_smart
        }
        val loadDrawable = ResourcesCompat.DrawableLoader.loadDrawable(
            resources,
            iconRes,
            null
        )
        button.setImageDrawable(loadDrawable)
    }
}
