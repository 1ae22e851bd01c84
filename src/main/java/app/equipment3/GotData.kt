/*
 * Immutable snapshot of the latest power, speed, cardio and cadence readings as nullable strings,
 * each with a got-once flag, plus a sensor-sourced set without speed.
 */
package app.equipment3

data class GotData(
    val powerValue: String?,
    val speedValue: String?,
    val cardioValue: String?,
    val cadenceValue: String?,
    val powerGotOnce: Boolean,
    val speedGotOnce: Boolean,
    val cardioGotOnce: Boolean,
    val cadenceGotOnce: Boolean,
    val sensorPowerValue: String?,
    val sensorCardioValue: String?,
    val sensorCadenceValue: String?,
    val sensorPowerGotOnce: Boolean,
    val sensorCardioGotOnce: Boolean,
    val sensorCadenceGotOnce: Boolean,
)
