package cyrorio

import android.view.View
import com.jalrilia.equipment.Equipment

class IncreaseSpeedClickListener(private val fragment: CyroRioFragment) : View.OnClickListener {

    // Steps up by 1 on treadmills and by 0.5 otherwise; the button is disabled while the step is applied.
    override fun onClick(v: View) {
        v.isClickable = false
        val equipment = fragment.equipment
        // A null equipment counts as non-treadmill, so it gets the 0.5 step.
        fragment.changeResistance(
            if (equipment != null && equipment.type === Equipment.EquipmentType2.TYPE_TREADMILL) 1f else 0.5f
        )
        v.isClickable = true
    }
}
