/*
 * Once the fragment is added, sets both labelPref12 and labelName to the placeholder string;
 * otherwise does nothing.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SetPlaceholderTextRunnable(private val owner: MyEquipmentDetails) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        owner.binding.labelPref12.text = owner.getString(R.string.str_placeholder)
        owner.binding.labelName.text = owner.getString(R.string.str_placeholder)
    }
}
