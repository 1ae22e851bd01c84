/*
 * Holds one snapshot of workout readings and serializes it in toString to a JSON object string,
 * where a negative value marks a reading as absent and leaves its key out.
 */
package app.data.db

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmField
import org.json.JSONObject

class ActivityMetrics {
    /**
     * Uses null rather than -1 to mean no value.
     */
    @JvmField
    var lastUpdate: Long? = null
    @JvmField
    var distance = -1
    @JvmField
    var speed = 0f
    @JvmField
    var elapsedTime: Long = -1
    @JvmField
    var slipstream = 0
    @JvmField
    var accumulatedJoules: Long = -1
    @JvmField
    var accumulatedKcalories = -1
    @JvmField
    var equipmentDifficulty = -1

    @JvmField
    var cadence = -1

    @JvmField
    var heartRate = -1

    @JvmField
    var power = 1

    @JvmField
    var workLoad = -1

    @JvmField
    var startTime: Long = -1
    @JvmField
    var maxPower = -1

    /** The training (session) this snapshot belongs to: the row's sessionId column, which [startTime] holds. */
    var sessionId: Long
        get() = startTime
        set(value) { startTime = value }
    @JvmField
    var workKj = -1
    @JvmField
    var segmentIndex = -1

    /** 1 while the rider is in a section, else 0. */
    @JvmField
    var inSection = 0

    /**
     * Writes only the readings checked here; lastUpdate, startTime, maxPower, workKj, segmentIndex
     * and inSection never appear in the output.
     */
    override fun toString(): String {
        val valueMetrics = JSONObject()
        if (distance >= 0) {
            valueMetrics.put("distance", distance)
        }
        // Speed defaults to 0, so it is written even when never set. It goes through its decimal
        // string and is rounded away from zero to one place, so 12.31 becomes 12.4.
        if (speed >= 0) {
            valueMetrics.put("speed", BigDecimal(speed.toString()).setScale(1, RoundingMode.UP).toFloat())
        }
        if (elapsedTime >= 0) {
            valueMetrics.put("elapsed_time", elapsedTime)
        }
        if (accumulatedJoules >= 0) {
            valueMetrics.put("accumulated_joules", accumulatedJoules)
        }
        if (accumulatedKcalories >= 0) {
            valueMetrics.put("accumulated_kcalories", accumulatedKcalories)
        }
        if (equipmentDifficulty >= 0) {
            valueMetrics.put("equipment_difficulty", equipmentDifficulty)
        }
        if (cadence >= 0) {
            valueMetrics.put("cadence", cadence)
        }
        if (heartRate >= 0) {
            valueMetrics.put("heart_rate", heartRate)
        }
        if (power >= 0) {
            valueMetrics.put("power", power)
        }
        if (workLoad >= 0) {
            valueMetrics.put("work_load", workLoad)
        }
        // Slipstream has no absent marker and is always written, with 0 as its default.
        valueMetrics.put("slipstream", slipstream)
        return valueMetrics.toString()
    }
}
