/*
 * Sets up a rowing machine. Unlike the bike and elliptical, it leaves speed out of mSender and
 * flags only cadence, power, distance and heart rate, plus slope in mReceiver.
 */
package app.equipment4

import app.equipment5.BaseEquipment
import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

/**
 * Гребной тренажёр.
 */
class RowingMachineEquipment(
    context: Context,
    deviceAddress: String
) : BaseEquipment(context, deviceAddress) {

    init {
        type = EquipmentType2.TYPE_ROWING_MACHINE
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        // Set only after the type and flags are assigned.
        isInitialized = true
    }

}
