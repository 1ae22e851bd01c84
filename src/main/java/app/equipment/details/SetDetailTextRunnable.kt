/*
 * Once the fragment is added, writes text into labelEmail, or the undefined string when text is
 * null.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SetDetailTextRunnable(private val owner: MyEquipmentDetails, private val text: String?) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        owner.binding.labelEmail.text = text ?: owner.resources.getString(R.string.str_undefined)
    }
}
