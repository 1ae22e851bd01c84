/*
 * Sets up a treadmill with speed, distance and heart rate flagged in mSender and slope in
 * mReceiver, and overrides speedByte for the command packet.
 */
package app.equipment4

import app.equipment5.BaseEquipment
import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

/**
 * Беговая дорожка.
 */
class TreadmillEquipment(
    context: Context,
    deviceAddress: String
) : BaseEquipment(context, deviceAddress) {

    init {
        type = EquipmentType2.TYPE_TREADMILL
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        isInitialized = true
    }

    /**
     * Encodes speed in tenths of km/h kept to 8 bits, so 8.5 km/h gives 85. Zero or negative speed
     * sends 10, the same byte DeviceUpdateTask uses for an inactive treadmill.
     */
    override val speedByte: Byte
        get() = if (speedKmh > 0f) {
            ((speedKmh * 10).toInt() and 0xFF).toByte()
        } else {
            10.toByte()
        }
}
