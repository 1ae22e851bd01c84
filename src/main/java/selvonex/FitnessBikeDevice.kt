package selvonex

import android.content.Context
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
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[EquipmentFeature.FEATURE_POWER] = true
        configured = true
    }
}
