/*
 * Copies the search input's text into labelPref20 only when it holds a non-whitespace character.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class EditTextSyncRunnable(private val owner: MyEquipmentDetails) : Runnable {

    override fun run() {
        if (!owner.binding.searchInput.text.isBlank()) {
            owner.binding.labelPref20.text = owner.binding.searchInput.text
        }
    }
}
