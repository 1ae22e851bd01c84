/*
 * Writes text into labelPref16 when the fragment is added. A null text shows str_name_side_blue if
 * tertiaryEquipment is set, otherwise the undefined string.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SetHeaderValueRunnable(private val owner: MyEquipmentDetails, private val text: String?) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        var t = text
        if (t == null) {
            t = if (owner.profileManagerInstance.tertiaryEquipment != null)
                owner.resources.getString(R.string.str_name_side_blue) else
                owner.resources.getString(R.string.str_undefined)
        }
        owner.binding.labelPref16.text = t
    }
}
