/*
 * Configures FitnessDevice for a rowing machine, which switches notification parsing to split-time
 * speed and power and skips level reading. It enables speed, cadence, heart-rate and distance
 * features.
 */
package selvonex

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class FitnessRowerDevice
constructor(
    context: Context,
    deviceAddress: String
) : FitnessDevice(context, deviceAddress) {
    init {
        equipmentType = EquipmentType2.TYPE_ROWING_MACHINE
        features[EquipmentFeature.FEATURE_SPEED] = true
        features[EquipmentFeature.FEATURE_CADENCE] = true
        features[EquipmentFeature.FEATURE_HEART_RATE] = true
        features[EquipmentFeature.FEATURE_DISTANCE] = true
    }


}
