/*
 * Sets up an elliptical on BleEquipment by marking speed, distance, heart rate, calorie and
 * cadence as true in mSender and setting TYPE_ELLIPTICAL, which sends 18-byte frames down the path
 * where wheel power stays -1.
 */
package app.equipment6

import android.content.Context
import com.jalrilia.equipment.Equipment.EquipmentFeature
import com.jalrilia.equipment.Equipment.EquipmentType

@ExperimentalUnsignedTypes
class EllipticalDevice(context: Context, deviceAdress: String): BleEquipment(context, deviceAdress)
{
    init
    {
        mSender.put(EquipmentFeature.FEATURE_SPEED, true)
        mSender.put(EquipmentFeature.FEATURE_DISTANCE, true)
        mSender.put(EquipmentFeature.FEATURE_HEART_RATE, true)
        mSender.put(EquipmentFeature.FEATURE_CALORIE, true)
        mSender.put(EquipmentFeature.FEATURE_CADENCE, true)

        equipmentType = EquipmentType.TYPE_ELLIPTICAL
        ready = true
    }

}
