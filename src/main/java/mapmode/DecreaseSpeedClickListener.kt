/*
 * On each click, lowers the resistance by one step: 1.0 when the primary equipment is a treadmill,
 * and 0.5 otherwise or when none is set.
 */
package mapmode

import android.view.View
import com.jalrilia.equipment.Equipment2

/**
 * Handles decrease button clicks.
 */
internal class DecreaseSpeedClickListener(
    private val fragment: MapModeTrainingFragment3,
) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isClickable = false
        val step = if (fragment.primaryEquipment?.type == Equipment2.EquipmentType2.TYPE_TREADMILL) 1.0f else 0.5f
        fragment.adjustResistance(-step)
        v.isClickable = true
    }
}
