package app.equipment.drivers

import android.content.Context
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class BikeTreadmill(context: Context) : SerialEquipment(context) {
    init {
        type = EquipmentType2.TYPE_BIKE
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
        // Speed is truncated to whole units before conversion to Short, and the third value is
        // always -1f. Heart rate is doubled, so 72.4 gives 144.
        reportData(
            speed.toInt().toShort(),
            distance.toFloat(),
            -1f,
            power,
            cadence,
            calories.toFloat(),
            (heartRate * 2).toInt().toShort()
        )
    }
}
