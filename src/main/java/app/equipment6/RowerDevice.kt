package app.equipment6

import android.content.Context
import com.jalrilia.equipment.Equipment.EquipmentFeature
import com.jalrilia.equipment.Equipment.EquipmentType

@ExperimentalUnsignedTypes
class RowerDevice(context: Context, deviceAdress: String): BleEquipment(context, deviceAdress)
{
    init
    {
        sender.put(EquipmentFeature.FEATURE_SPEED, true)
        sender.put(EquipmentFeature.FEATURE_DISTANCE, true)
        sender.put(EquipmentFeature.FEATURE_HEART_RATE, true)
        sender.put(EquipmentFeature.FEATURE_CALORIE, true)
        sender.put(EquipmentFeature.FEATURE_CADENCE,true)

        equipmentType = EquipmentType.TYPE_ROWING_MACHINE
        ready = true
    }

}
