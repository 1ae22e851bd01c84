/*
 * Sets up a FitshowDevice as a bike. Speed, distance and slope are marked as sent, and slope is
 * receivable only when isNFCEnable is true. The connection string becomes the address, and
 * resistance goes to applyResistance.
 */
package app.config

import android.content.Context
import com.jalrilia.equipment.Equipment2

class BikeDevice(context: Context, connectionStringBike: String, isNFCEnable: Boolean) : FitshowDevice(context) {

     override fun setResistance(resistance: Float) {
         applyResistance(resistance)
     }

    init {
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = isNFCEnable
        deviceType = Equipment2.EquipmentType2.TYPE_BIKE
        address = connectionStringBike
        active = true
    }


}
