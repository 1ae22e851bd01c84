package equipment.control

import android.content.Context
import com.jalrilia.equipment.EquipmentFeature
import com.jalrilia.equipment.EquipmentType2

class BikeController(context: Context, deviceAddress: String) : EquipmentController(context, deviceAddress) {
    init {
        receiverFeatures[EquipmentFeature.FEATURE_SLOPE] = true

        senderFeatures[EquipmentFeature.FEATURE_SPEED] = true
        senderFeatures[EquipmentFeature.FEATURE_CADENCE] = true
        senderFeatures[EquipmentFeature.FEATURE_SLOPE] = true
        senderFeatures[EquipmentFeature.FEATURE_POWER] = true
        senderFeatures[EquipmentFeature.FEATURE_DISTANCE] = true
        senderFeatures[EquipmentFeature.FEATURE_HEART_RATE] = true

        type = EquipmentType2.TYPE_BIKE
        mode = 0
        minRange = EquipmentController.minLevel
        maxRange = EquipmentController.maxLevel
        levelEnabled = true
    }
}
