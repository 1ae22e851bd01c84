/*
 * Click listener that acts on type: 0 toggles a BaseFragment's panel between collapsed and
 * extended, and any other value opens a confirm dialog on MyEquipmentDetails for the profile
 * manager's fourthEntry.
 */
package app.play.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.activity.play.BaseFragment
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class ExpandClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException when the fragment's class does not match the
                // type given.
                val f = fragment as BaseFragment
                val panelState = if (f.isCollapsed()) {
                    BaseFragment.PanelState.EXTENDED
                } else {
                    BaseFragment.PanelState.COLLAPSED
                }
                f.setPanelState(panelState)
            }
            else -> {
                val equipmentDetails = fragment as MyEquipmentDetails
                val footpodSensor = equipmentDetails.profileManagerInstance.fourthEntry
                equipmentDetails.showConfirmDialog(footpodSensor)
            }
        }
    }
}
