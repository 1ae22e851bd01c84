/*
 * Base controller set to TYPE_NONE and mode 0, with no features or level range set here.
 */
package equipment.control

import android.content.Context
import com.jalrilia.equipment.EquipmentType2

class GenericController(context: Context, deviceAddress: String) : EquipmentController(context, deviceAddress) {
    init {
        type = EquipmentType2.TYPE_NONE
        mode = 0
    }
}
