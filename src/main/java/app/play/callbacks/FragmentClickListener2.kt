/*
 * Click handler shared by two fragments and chosen by type: 0 treats the fragment as
 * ChartsFragment and toggles its chart container, and any other value treats it as
 * MapModeTrainingFragment3 and pauses playback. The fragment must match the type passed in, or the
 * cast throws ClassCastException.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import mapmode.MapModeTrainingFragment3

class FragmentClickListener2 (private val type: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val _fragment = fragment as ChartsFragment
                // True animate means the container is shown, so it fades out. The flag is flipped
                // after either fade, so it again records whether the container is visible.
                if (_fragment.animate) {
                    _fragment.viewAnimations.fadeOut(_fragment.binding.screenTrainingChartsContainerFrameLayout, 1000L, false)
                    _fragment.animate = !_fragment.animate
                } else {
                    _fragment.viewAnimations.fadeIn(
                        _fragment.binding.screenTrainingChartsContainerFrameLayout,
                        1000L
                    )
                    _fragment.animate = !_fragment.animate
                }

                // Reads the flipped flag: after hiding (true to false) the line button becomes
                // GONE, and after showing it becomes VISIBLE.
                if (_fragment.animate) {
                    _fragment.binding.lineImageButtonChart.visibility = View.VISIBLE
                } else {
                    _fragment.binding.lineImageButtonChart.visibility = View.GONE
                }

                // Runs only while attached to an activity; the rank panel slides by the
                // container's height, in the direction given by the new flag.
                val activity = _fragment.activity
                if (activity != null) {
                    (activity as TrainingActivity).trainingFragment.rankFragment!!.animateSlideBy(_fragment.binding.screenTrainingChartsContainerFrameLayout.height, _fragment.animate)
                }
            }
            else -> {
                val _fragment = fragment as MapModeTrainingFragment3
                _fragment.pausePlayback(false)
            }
        }
    }
}
