/*
 * Puts a value into labelPref21 when the fragment is added; null text shows the undefined string.
 * Commas become dots first, so "1,5" turns into "1.5". Only for a rowing machine is that text
 * parsed as a float and reformatted by UnitFormatter; other types show it unparsed.
 */
package app.equipment.details

import com.jalrilia.trainingapps.R
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

import checksum.UnitFormatter
import com.jalrilia.equipment.Equipment2.EquipmentType2

class SetFormattedValueRunnable(private val owner: MyEquipmentDetails, private val text: String?) : Runnable {

    override fun run() {
        if (!owner.isAdded) return
        try {
            var formattedText = text
            if (formattedText != null) {
                if (formattedText.contains(",", false)) {
                    formattedText = formattedText.replace(",", ".")
                }
                if (owner.profileManagerInstance.primaryEquipment.type ==
                        EquipmentType2.TYPE_ROWING_MACHINE) {
                    // Non-numeric text such as "abc" throws here and falls to the catch.
                    val value = formattedText.toFloat()
                    formattedText = UnitFormatter.getInstance().format(value)
                }
            } else {
                formattedText = owner.resources.getString(R.string.str_undefined)
            }
            owner.binding.labelPref21.text = formattedText
        } catch (e: Exception) {
            e.printStackTrace()
            owner.binding.labelPref21.text = owner.getString(R.string.str_undefined)
        }
    }
}
