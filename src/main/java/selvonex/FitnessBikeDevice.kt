/*
 * Configures FitnessDevice for a bike. The type set here routes onValueChanged to the non-rowing
 * branches, and the constructor enables speed and power features and interactive mode.
 */
package selvonex

import android.content.Context
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class FitnessBikeDevice (
    context: Context,
    deviceAddress: String
    ) : FitnessDevice(
        context,
        deviceAddress
    ) {
    init {
        equipmentType = EquipmentType2.TYPE_BIKE
        features[EquipmentFeature.FEATURE_SPEED] = true
        features[EquipmentFeature.FEATURE_POWER] = true
        mode = Equipment2.EquipmentMode.INTERACTIVE
    }
}
