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
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
    }


}
