/*
 * Runnable that makes the ChartsFragment loading view visible, the opposite of what
 * FragmentUpdateRunnable does with type 0.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment

class ShowChartsRunnable (private val fragment: ChartsFragment) : Runnable {

    override fun run() {
        val _fragment = fragment
        _fragment.binding.chartLoadingView.visibility = View.VISIBLE
    }
}
