/*
 * Declares an elliptical-type serial console with the same feature flags as the bike driver,
 * passing each reading to reportData with speed and heart rate truncated and a slope of -1, so the
 * stored slope stays unchanged.
 */
package app.equipment.drivers

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class EllipticalTrainer(context: Context) : SerialEquipment(context) {
    init {
        type = EquipmentType2.TYPE_ELLIPTICAL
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
     * Example: speed 12.9, heart rate 88.6 and calories 301.0 are reported as 12, 88 and 150.5.
     */
    override fun onSensorData(
        cadence: Int,
        power: Int,
        calories: Double,
        distance: Double,
        speed: Double,
        heartRate: Double
    ) {
        // Для эллипса значение калорий делится пополам
        reportData(
            speed.toInt().toShort(),
            distance.toFloat(),
            -1f,
            power,
            cadence,
            calories.toFloat() / 2,
            heartRate.toInt().toShort()
        )
    }
}
