/*
 * Sets up a FitshowDevice as a rowing machine. Speed, distance and slope are marked as sent, and
 * slope is receivable. The connection string becomes the address, the device is made active, and
 * resistance goes to applyResistance.
 */
package app.config

import android.content.Context
import com.jalrilia.equipment.Equipment2

class RowingMachineDevice(context: Context ,connectionStringRowingMachine : String) : FitshowDevice(context) {
    override fun setResistance(f: Float) {
        applyResistance(f)
    }

    init {
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        deviceType = Equipment2.EquipmentType2.TYPE_ROWING_MACHINE
        address = connectionStringRowingMachine
        active = true
    }

}
