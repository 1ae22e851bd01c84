/*
 * Click handler chosen by viewType: 0 switches the ChartsFragment chart holder between active and
 * inactive, redraws the chart and swaps the icon through Glide, and other values flip auto-scroll
 * on MapModeTrainingFragment3.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import mapmode.MapModeTrainingFragment3

class PlayFragmentClickListener (private val viewType: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (viewType) {
            0 -> {
                val _fragment = fragment as ChartsFragment
                val requestManager = _fragment.context?.run { Glide.with(this) }
                val chartHolder = _fragment.chartHolder
                // Nothing happens without a context, as when the fragment is detached, or without
                // a chart holder.
                if (requestManager != null && chartHolder != null) {
                    var image: Int
                    // The state changes before updateChart, so the redraw reflects it.
                    // Deactivating shows the filled edit icon and activating shows the outline
                    // one.
                    if (chartHolder.isActive) {
                        chartHolder.deactivate()
                        _fragment.updateChart()
                        image = R.drawable.ic_map_edit_fill
                    } else {
                        chartHolder.isActive = true
                        _fragment.updateChart()
                        image = R.drawable.ic_map_edit
                    }
                    // required scale-only transformation before showing the icon
                    requestManager.load(image).fitCenter().into(_fragment.binding.chartIconView)
                }
            }
            else -> (fragment as MapModeTrainingFragment3).let {
                // A null value counts as false, so the first tap turns auto-scroll on.
                // toggleAutoScroll runs after the new value is written.
                it.viewModel.autoScrollEnabled.value = !(it.viewModel.autoScrollEnabled.value ?: false)
                it.toggleAutoScroll()
            }
        }
    }
}
