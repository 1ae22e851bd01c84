/*
 * Configures the base controller for an elliptical the same way as the bike, but with the
 * elliptical type, which StatusPoller never marks as idle, and mode 1 in the handshake.
 */
package equipment.control

import android.content.Context
import com.jalrilia.equipment.EquipmentFeature
import com.jalrilia.equipment.EquipmentType2

class EllipticalController(context: Context, deviceAddress: String) : EquipmentController(context, deviceAddress) {
    init {
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true

        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true

        type = EquipmentType2.TYPE_ELLIPTICAL
        // Mode 1 goes out as the first payload byte of the 0xD4 frame in the reply chain.
        mode = 1
        minRange = EquipmentController.minLevel
        maxRange = EquipmentController.maxLevel
        levelEnabled = true
    }
}
