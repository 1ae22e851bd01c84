package app.equipment.drivers

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class EllipticalTrainer(context: Context) : SerialEquipment(context) {
    init {
        type = EquipmentType2.TYPE_ELLIPTICAL
        receiver[EquipmentFeature.FEATURE_SLOPE] = true
        sender[EquipmentFeature.FEATURE_CADENCE] = true
        sender[EquipmentFeature.FEATURE_CALORIE] = true
        sender[EquipmentFeature.FEATURE_DISTANCE] = true
        sender[EquipmentFeature.FEATURE_HEART_RATE] = true
        sender[EquipmentFeature.FEATURE_SPEED] = true
        sender[EquipmentFeature.FEATURE_POWER] = true
        featuresEnabled = true
    }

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
            (heartRate * 2).toInt().toShort()
        )
    }
}
