/*
 * Configures BleTrainer as a bike: sets the mSender flags for speed, cadence, power and distance,
 * the mReceiver flags for slope and power, and marks it controllable, while parsing, commands and
 * ticking come from BleTrainer.
 */
package app.equipment.ble2

import android.content.Context
import com.jalrilia.equipment.Equipment2

class BleBike(context: Context, deviceAddress: String) : BleTrainer(context, deviceAddress) {
    init {
        equipmentType = Equipment2.EquipmentType2.TYPE_BIKE
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_CADENCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_POWER] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true

        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_POWER] = true
        isControllable = true
    }
}
