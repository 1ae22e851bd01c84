/*
 * Configures the base controller as a treadmill: slope marked in mReceiver, six features in
 * mSender, level range minLevel..maxLevel with level control on.
 */
package equipment.control

import android.content.Context
import com.jalrilia.equipment.EquipmentFeature
import com.jalrilia.equipment.EquipmentType2

class TreadmillController(context: Context, connectionString: String) : EquipmentController(context, connectionString) {
    init {
        type = EquipmentType2.TYPE_TREADMILL
        this.mSender[EquipmentFeature.FEATURE_SLOPE] = true
        this.mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        this.mSender[EquipmentFeature.FEATURE_CADENCE] = true
        this.mSender[EquipmentFeature.FEATURE_SPEED] = true
        this.mSender[EquipmentFeature.FEATURE_POWER] = true
        this.mSender[EquipmentFeature.FEATURE_DISTANCE] = true

        this.levelEnabled = true

        // Mode 2 goes out in the 0xD4 handshake frame; the treadmill type makes level frames use
        // 0xD2 and StatusPoller send its speed-based power estimate.
        mode = 2
        this.minRange = EquipmentController.minLevel
        this.maxRange = EquipmentController.maxLevel
        this.mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
    }
}
