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
        features.add(EquipmentFeature.FEATURE_SPEED)
        features.add(EquipmentFeature.FEATURE_CADENCE)
        features.add(EquipmentFeature.FEATURE_HEART_RATE)
        features.add(EquipmentFeature.FEATURE_DISTANCE)
    }


}
