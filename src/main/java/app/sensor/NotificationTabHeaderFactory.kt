package app.sensor

import app.R

/**
 * The additional sensor kinds the onboarding sensor step lists, one card each in declaration order:
 * heart rate, cadence and power, as in SensorType's tiles.
 */
enum class NotificationTabHeaderFactory(val iconRes: Int, val labelRes: Int) {
    HEART_RATE(R.drawable.ic_heart_rate, R.string.sensor_type_heart_rate),
    CADENCE(R.drawable.ic_cadence, R.string.sensor_type_bike_cadence),
    POWER(R.drawable.ic_power, R.string.sensor_type_power)
}
