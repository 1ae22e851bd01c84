/*
 * Click listener that lowers the resistance by 1 on a treadmill and by 0.5 otherwise, including
 * when no equipment is selected.
 */
package app.play.callbacks

import android.view.View
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment

class ResistanceDecrementClick(private val owner: ResistanceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks are off only while adjustResistance runs and are restored right after it returns.
        v.isClickable = false
        val device = owner.equipment
        owner.adjustResistance(
            -(if (device != null && device.type == EquipmentType2.TYPE_TREADMILL) 1f else 0.5f)
        )
        v.isClickable = true
    }
}
