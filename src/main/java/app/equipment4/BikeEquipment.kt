/*
 * Sets up an exercise bike: the constructor assigns the bike type, flags speed, cadence, power,
 * distance and heart rate in mSender and slope in mReceiver.
 */
package app.equipment4

import app.equipment5.BaseEquipment
import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class BikeEquipment(
    context: Context,
    deviceAddress: String
) : BaseEquipment(context, deviceAddress) {

    init {
        type = EquipmentType2.TYPE_BIKE
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        // Set last, only after the type and every feature flag are in place.
        isInitialized = true
    }

}
