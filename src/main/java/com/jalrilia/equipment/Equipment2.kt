package com.jalrilia.equipment

import androidx.annotation.StringRes
import com.jalrilia.R
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

/**
 * The base of every equipment driver: a bike, home trainer, treadmill, rower or sensor that the
 * app connects to. A driver connects, hands its readings to [updateEquipmentData] (or
 * [updateTreadmillData]) and takes the targets of a training (slope, power, speed, level) through
 * [setFeatureValue]; each [Listener] hears of connection, readings and session changes.
 * A reading of -1 means the driver has no value for it, and leaves the last one in place.
 */
abstract class Equipment2 {

    /** Declaration order is relied on by ordinal (1 bike ... 5 treadmill). */
    enum class EquipmentType(val equipmentTypeKey: String, @StringRes val nameKey: Int) {
        TYPE_NONE("none", R.string.equipment_type_none),
        TYPE_BIKE("bike", R.string.equipment_type_bike),
        TYPE_HOME_TRAINER("home_trainer", R.string.equipment_type_home_trainer),
        TYPE_ELLIPTICAL("elliptical", R.string.equipment_type_elliptical),
        TYPE_ROWING_MACHINE("rowing_machine", R.string.equipment_type_rowing_machine),
        TYPE_TREADMILL("treadmill", R.string.equipment_type_treadmill),
        TYPE_STRIDE("stride", R.string.equipment_type_stride)
    }

    typealias EquipmentType2 = EquipmentType

    enum class EquipmentFeature {
        FEATURE_SLOPE, FEATURE_SPEED, FEATURE_POWER, FEATURE_DISTANCE, FEATURE_CADENCE,
        FEATURE_HEART_RATE, FEATURE_CALORIE, FEATURE_PERCENTAGE_COMPLETE
    }

    enum class ConnectionTransport {
        BT, BTLE, ZALRETO, ZALRETO_FEC, CABLE, TALTERIX, MOCK;

        companion object {
            @JvmField val ANT = ZALRETO
        }
    }

    /** BRAKE sets a resistance level, TARGET_POWER (ERG) holds a power. */
    enum class ResistanceMode {
        BRAKE, TARGET_POWER;

        companion object {
            @JvmField val MODE_RESISTANCE = BRAKE
            @JvmField val MODE_ERG = TARGET_POWER
        }
    }

    /** INTERACTIVE equipment takes targets from the training; CLASSIC only reports. */
    enum class EquipmentMode { CLASSIC, INTERACTIVE }

    enum class TechnoType {
        ZALRETO_BIKE_POWER, ZALRETO_SPEED_CADENCE, ZALRETO_CADENCE, ZALRETO_SPEED, ZALRETO_BIKE_FEC,
        ZALRETO_HEARTRATE
    }

    interface Listener {
        fun onConnected(equipment: Equipment2) {}
        fun onDisconnected(equipment: Equipment2) {}
        fun onDataChanged(equipment: Equipment2) {}
        fun onSessionChanged(equipment: Equipment2) {}
    }

    @JvmField val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    @JvmField var name: String? = null
    @JvmField var address: String? = null
    @JvmField var equipmentType: EquipmentType = EquipmentType.TYPE_NONE
    var type: EquipmentType
        get() = equipmentType
        set(value) { equipmentType = value }
    @JvmField var mode: EquipmentMode = EquipmentMode.CLASSIC
    @JvmField var resistanceMode: ResistanceMode = ResistanceMode.BRAKE
    @JvmField val features: MutableSet<EquipmentFeature> = mutableSetOf()

    @JvmField var connected = false
    @JvmField var isRunning = false
    @JvmField var paused = false

    // Targets set by the training.
    @JvmField var slope = 0f
    @JvmField var lastSlope = 0f
    @JvmField var targetPower = 0f
    @JvmField var targetSpeed = 0f
    @JvmField var minLevel = 1f
    @JvmField var maxLevel = 1f

    // Last readings.
    @JvmField var level = 0f
    @JvmField var heartRate = 0
    @JvmField var cadence = 0
    @JvmField var power = 0f
    @JvmField var speed = 0f
    @JvmField var distance = 0f
    @JvmField var calories = 0f

    val isConnected: Boolean get() = connected

    open fun connect() {}

    open fun disconnect() {
        connected = false
        notifyDisconnected()
    }

    open fun release() {}

    open fun startSession() {
        isRunning = true
        paused = false
        notifySessionChanged()
    }

    open fun stopSession() {
        isRunning = false
        paused = false
        notifySessionChanged()
    }

    open fun pauseSession() {
        paused = true
        notifySessionChanged()
    }

    open fun resumeSession() {
        paused = false
        notifySessionChanged()
    }

    open fun resetCounters() {
        distance = 0f
        calories = 0f
    }

    open fun resetDetection() {}

    fun supportsFeature(feature: EquipmentFeature): Boolean = feature in features

    open fun setResistanceMode(mode: ResistanceMode) {
        resistanceMode = mode
    }

    /** Keeps the target; the driver sends it to the equipment. lastSlope holds the slope before. */
    open fun setFeatureValue(feature: EquipmentFeature, value: Float) {
        when (feature) {
            EquipmentFeature.FEATURE_SLOPE -> {
                lastSlope = slope
                slope = value
            }
            EquipmentFeature.FEATURE_POWER -> targetPower = value
            EquipmentFeature.FEATURE_SPEED -> targetSpeed = value
            else -> {}
        }
    }

    fun updateEquipmentData(
        level: Short, distance: Float, calories: Float, heartRate: Int, cadence: Int, power: Float, speed: Short
    ) {
        if (level >= 0) this.level = level.toFloat()
        if (distance >= 0) this.distance = distance
        if (calories >= 0) this.calories = calories
        if (heartRate >= 0) this.heartRate = heartRate
        if (cadence >= 0) this.cadence = cadence
        if (power >= 0) this.power = power
        if (speed >= 0) this.speed = speed.toFloat()
        listeners.forEach { it.onDataChanged(this) }
    }

    fun updateTreadmillData(heartRate: Short, distance: Float, slope: Float, level: Int, speed: Float, cadence: Int) {
        if (slope >= 0) this.slope = slope
        updateEquipmentData(level.toShort(), distance, -1f, heartRate.toInt(), cadence, -1f, (-1).toShort())
        if (speed >= 0) this.speed = speed
    }

    fun notifyConnected() {
        connected = true
        listeners.forEach { it.onConnected(this) }
    }

    fun notifyDisconnected() {
        listeners.forEach { it.onDisconnected(this) }
    }

    fun notifySessionChanged() {
        listeners.forEach { it.onSessionChanged(this) }
    }

    companion object {
        /** The slope span, in percent, that the resistance levels cover. */
        const val SLOPE_MIN = -10f
        const val SLOPE_MAX = 20f

        /**
         * The level of [minLevel]..[maxLevel] for [slope], linear over SLOPE_MIN..SLOPE_MAX and
         * rounded; a slope outside that span gives a level outside the range.
         */
        @JvmStatic
        fun slopeToLevel(minLevel: Int, maxLevel: Int, slope: Float): Int =
            (minLevel + (slope - SLOPE_MIN) * (maxLevel - minLevel) / (SLOPE_MAX - SLOPE_MIN)).roundToInt()

        /** The slope a level stands for: the inverse of [slopeToLevel]. */
        @JvmStatic
        fun slopeFromLevel(minLevel: Int, maxLevel: Int, level: Float): Float =
            if (maxLevel == minLevel) SLOPE_MIN
            else SLOPE_MIN + (level - minLevel) * (SLOPE_MAX - SLOPE_MIN) / (maxLevel - minLevel)

        @JvmStatic fun levelFromSlope(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun toLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistance(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistanceLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
    }
}
