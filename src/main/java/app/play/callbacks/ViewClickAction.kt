package app.play.callbacks

import android.view.View
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.trainingapps.helper.activity.play.ResistanceFragment

class ViewClickAction(
    private val owner: Any, // ResistanceFragment for type 0, otherwise a media3 UI component
    private val type: Int   // 0: raise the resistance, otherwise forward the click to the UI component
) : View.OnClickListener {
    /**
     * The cast throws ClassCastException if owner does not match type.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = owner as ResistanceFragment
                // Clicks are blocked while adjustResistance runs.
                v.isClickable = false
                val device = fragment.equipment
                fragment.adjustResistance(
                    if (device != null && device.type == EquipmentType2.TYPE_TREADMILL) 1f else 0.5f
                )
                v.isClickable = true
            }
            else -> {
                androidx.media3.ui.c_2.a(owner as androidx.media3.ui.c_2)
            }
        }
    }
}
