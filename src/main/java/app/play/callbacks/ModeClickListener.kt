package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.trainingapps.helper.fragment.PlayFragment
import preferences.PreferencesHelper

/**
 * Click listener for both map-autozoom toggle (MapFragment) and play pause/resume button (PlayFragment).
 * Use mode 0 for map autozoom, any other mode for play pause/resume.
 */
@Suppress("DEPRECATION")
class ModeClickListener(val fragment: Fragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The fragment must match the mode. A mismatch fails the cast with ClassCastException.
        when (mode) {
            0 -> {
                val mapFragment = fragment as MapFragment
                mapFragment.autoZoomEnabled = !mapFragment.autoZoomEnabled
                // The new autozoom state is persisted before the icon refresh is posted.
                PreferencesHelper.getPreferences(mapFragment.requireContext())
                    .edit()
                    .putBoolean("enableMapAutozoom", mapFragment.autoZoomEnabled)
                    .apply()
                (mapFragment.requireActivity() as TrainingActivity).runOnUiThread(
                    ButtonIconUpdater(mapFragment, 0)
                )
                // Turning autozoom off resets the zoom at once.
                if (!mapFragment.autoZoomEnabled) {
                    mapFragment.resetZoom()
                }
            }
            else -> {
                val playFragment = fragment as PlayFragment
                // Only a pause made by the user is resumed here. Otherwise the click pauses: an
                // automatic pause (the rider stopped) becomes the user's, with its summary.
                val playState = (playFragment.requireActivity() as TrainingActivity).playManager
                if (playState.paused && playState.pausedByUser) {
                    playState.resumeTraining(true)
                } else {
                    playState.pauseTraining(true, false)
                }
            }
        }
    }
}
