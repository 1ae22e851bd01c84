/*
 * Declares a bike-type serial console that accepts slope and publishes cadence, calories,
 * distance, heart rate, speed and power, forwarding each sensor reading unchanged in scale to
 * reportData of its SerialEquipment base.
 */
package app.equipment.drivers

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class BikeTreadmill(context: Context) : SerialEquipment(context) {
    init {
        type = EquipmentType2.TYPE_BIKE
        // Slope is the only feature marked in mReceiver here; the other six go in mSender.
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_CADENCE] = true
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = true
        enabled = true
    }

    /**
     * Calories and distance are only narrowed to Float, while power and cadence pass through as
     * they arrive.
     */
    override fun onSensorData(
        cadence: Int,
        power: Int,
        calories: Double,
        distance: Double,
        speed: Double,
        heartRate: Double
    ) {
        // Speed is truncated to whole units before conversion to Short, and the third value is
        // always -1f. Heart rate is truncated, so 72.4 gives 72.
        reportData(
            speed.toInt().toShort(),
            distance.toFloat(),
            -1f,
            power,
            cadence,
            calories.toFloat(),
            heartRate.toInt().toShort()
        )
    }
}
