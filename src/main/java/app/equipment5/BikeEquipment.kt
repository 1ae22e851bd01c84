/*
 * Configures the base connection as a bike, whose type makes data packets supply power and a
 * two-byte cadence.
 */
package app.equipment5

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

/**
 * Bike equipment
 */
@ExperimentalUnsignedTypes
class BikeEquipment(context: Context, address: String) : BaseEquipment(context, address) {

    init {

        // Init variables
        type = EquipmentType2.TYPE_BIKE
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        // Five features are marked in mSender and slope alone in mReceiver; the base class maps
        // slope changes to resistance.
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
    }
}
