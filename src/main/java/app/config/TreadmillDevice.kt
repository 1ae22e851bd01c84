/*
 * Sets up a FitshowDevice as a treadmill. Speed, distance and slope are marked as sent, and slope
 * is receivable. The connection string becomes the address and the device is made active.
 */
package app.config

import android.content.Context
import com.jalrilia.equipment.Equipment2

 class TreadmillDevice(context: Context,connectionStringTreadmill: String) 
     : FitshowDevice(context) {

    override fun setResistance(resistance: Float) {
        // No-op for treadmills
    }



    init {
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        deviceType = Equipment2.EquipmentType2.TYPE_TREADMILL
        address = connectionStringTreadmill
        active = true
    }

}
