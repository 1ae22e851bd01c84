/*
 * Responds to a tap by disabling the view, changing resistance on the owner, and scheduling
 * LoaderLoading with that view 250 ms later.
 */
package app.equipment.details

import android.os.Handler
import android.view.View
import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager

class ClickAlphaListener(private val owner: RemoteControllerFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isClickable = false
        val primary = EquipmentManager.getInstance().primaryEquipment
            ?.takeIf { it.type == Equipment2.EquipmentType2.TYPE_TREADMILL }
        // A treadmill as primary equipment changes it by 1.0; anything else, including no primary
        // equipment, changes it by 0.5.
        owner.adjustResistance(
            if (primary != null) 1.0f else .5f
        )

        Handler().postDelayed(LoaderLoading(v), 250L)
    }

}
