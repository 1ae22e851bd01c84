/*
 * Runnable that updates one of two fragments by type: 0 hides the ChartsFragment loading view, and
 * any other value fills two preference labels on MyEquipmentDetails from string resources.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class FragmentUpdateRunnable (private val type: Int, private val fragment: Fragment) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val _fragment = fragment as ChartsFragment
                _fragment.binding.chartLoadingView.visibility = View.GONE
            }
            else -> (fragment as MyEquipmentDetails).let {
                // Returns early when the fragment is detached, because Fragment.resources needs an
                // attached context.
                if (!it.isAdded) {
                    return
                }

                it.binding.labelPref6.text = it.resources.getString(R.string.generic_select_from_favorites)
                // A null context here sets the label text to null.
                it.binding.labelPref10.text = it.context?.getString(R.string.activity_myequipment_remove_trainer)
            }
        }
    }
}
