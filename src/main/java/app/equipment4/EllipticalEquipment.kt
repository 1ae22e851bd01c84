/*
 * Sets up an elliptical trainer with the same flags as the bike: speed, cadence, power, distance
 * and heart rate in mSender and slope in mReceiver. isInitialized is set only once the type and
 * flags are assigned.
 */
package app.equipment4

import app.equipment5.BaseEquipment
import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

/**
 * Эллиптический тренажёр.
 */
class EllipticalEquipment(
    context: Context,
    deviceAddress: String
) : BaseEquipment(context, deviceAddress) {

    init {
        type = EquipmentType2.TYPE_ELLIPTICAL
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        isInitialized = true
    }
}
