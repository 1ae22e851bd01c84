/*
 * Once the fragment is added, writes text into labelPref6, or the undefined string when text is
 * null.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SetTitleTextRunnable(private val owner: MyEquipmentDetails, private val text: String?) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        owner.binding.labelPref6.text = text ?: owner.resources.getString(R.string.str_undefined)
    }
}
