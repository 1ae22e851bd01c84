/*
 * Puts text into labelPref20 when the fragment is added; null is written as is, with no fallback.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class SetSecondaryTextRunnable(private val owner: MyEquipmentDetails, private val text: String?) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        owner.binding.labelPref20.text = text
    }
}
