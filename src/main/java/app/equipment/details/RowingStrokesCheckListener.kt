/*
 * Stores the checked state of a switch under the rowing_speed_by_strokes preference; apply writes
 * it to disk in the background without blocking.
 */
package app.equipment.details

import android.widget.CompoundButton
import com.jalrilia.trainingapps.helper.fragment.MyEquipmentDetails

class RowingStrokesCheckListener(private val fragment: MyEquipmentDetails) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.preferences.edit().putBoolean("rowing_speed_by_strokes", isChecked).apply()
    }
}
