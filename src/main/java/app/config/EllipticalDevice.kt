/*
 * Sets up a FitshowDevice as an elliptical. Speed, distance and slope are marked as sent, and
 * slope is always receivable. The connection string becomes the address, the device is made
 * active, and resistance goes to applyResistance.
 */
package app.config

import android.content.Context
import com.jalrilia.equipment.Equipment2

class EllipticalDevice(context: Context, connectionStringElliptical: String) : FitshowDevice(context) {

     override fun setResistance(resistance: Float) {
         applyResistance(resistance)
     }

    init {
        mSender[Equipment2.EquipmentFeature.FEATURE_SPEED] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true

        deviceType = Equipment2.EquipmentType2.TYPE_ELLIPTICAL
        active = true
        address = connectionStringElliptical
    }


}
