package com.jalrilia.equipment

import equipment.EquipmentManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.roundToInt

/**
 * The base of every equipment driver: a bike, home trainer, treadmill, rower or sensor that the
 * app connects to. A driver connects, hands its readings to [updateEquipmentData] (or
 * [updateTreadmillData]) and takes the targets of a training (slope, power, speed, level) through
 * [setFeatureValue]; each [Listener] hears of connection, readings and session changes.
 * A reading of -1 means the driver has no value for it, and leaves the last one in place.
 * The fields and the hooks that drivers override stand in [EquipmentCore].
 */
abstract class Equipment2 : EquipmentCore() {

    typealias EquipmentType = EquipmentCore.EquipmentType
    typealias EquipmentType2 = EquipmentCore.EquipmentType
    typealias EquipmentFeature = EquipmentCore.EquipmentFeature
    typealias ConnectionTransport = EquipmentCore.ConnectionTransport
    typealias ResistanceMode = EquipmentCore.ResistanceMode
    typealias EquipmentMode = EquipmentCore.EquipmentMode
    typealias TechnoType = EquipmentCore.TechnoType

    /**
     * The equipment protocols the app can discover, one row a protocol: [id] (the type id that the
     * allowed list in the settings and the backend's registration know, also [typeId]), [nameId]
     * and [technicalName] (the protocol's names in the catalogue), [typeName] (sent when the
     * equipment is registered), the [technoType] that picks the scanner, the kind of machine
     * ([type]) and the [label] a scanner looks for (null: any).
     */
    enum class EquipmentType3(
        val id: Int,
        val nameId: String,
        val technicalName: String,
        val typeName: String,
        val technoType: TechnoType,
        val type: EquipmentType,
        val label: String? = null
    ) {
        ZALRETO_BIKE_POWER(1, "zalreToBikePower", "zalreto_bike_power", "ant_bike_power", TechnoType.ZALRETO_BIKE_POWER, EquipmentType.TYPE_HOME_TRAINER),
        ZALRETO_BIKE_SPEED_CADENCE(2, "zalreToBikeSpeedCadence", "zalreto_speed_cadence", "ant_speed_cadence", TechnoType.ZALRETO_SPEED_CADENCE, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_CADENCE(3, "zalreToBikeCadence", "zalreto_cadence", "ant_cadence", TechnoType.ZALRETO_CADENCE, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_SPEED(4, "zalreToBikeSpeed", "zalreto_speed", "ant_speed", TechnoType.ZALRETO_SPEED, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_FEC(5, "zalreToBikeFec", "zalreto_fec", "ant_fec", TechnoType.ZALRETO_BIKE_FEC, EquipmentType.TYPE_HOME_TRAINER),
        ZALRETO_HEARTRATE(6, "zalreToHeartRate", "zalreto_heartrate", "ant_heartrate", TechnoType.ZALRETO_HEARTRATE, EquipmentType.TYPE_NONE),
        BIKE_SPEED_CADENCE(7, "bikeSpeedCadence", "ble_speed_cadence", "ble_speed_cadence", TechnoType.NONE, EquipmentType.TYPE_BIKE);

        val typeId: Int get() = id
        val equipmentType2: EquipmentType get() = type
        /** How the protocol is reached: the ANT+ profiles over ANT (FE-C on its own search), the rest over BLE. */
        val transport: ConnectionTransport
            get() = when (technoType) {
                TechnoType.NONE -> ConnectionTransport.BTLE
                TechnoType.ZALRETO_BIKE_FEC -> ConnectionTransport.ZALRETO_FEC
                else -> ConnectionTransport.ZALRETO
            }
    }

    /** The sensor protocols that additional sensor discovery looks through, by their type ids. */
    typealias SensorType = EquipmentType3

    interface Listener {
        fun onConnected(equipment: Equipment2) {}
        fun onDisconnected(equipment: Equipment2) {}
        fun onDataChanged(equipment: Equipment2) {}
        fun onSessionChanged(equipment: Equipment2) {}
    }

    @JvmField val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    open fun disconnect() {
        connected = false
        notifyDisconnected()
    }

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
        onPause()
        notifySessionChanged()
    }

    open fun resumeSession() {
        paused = false
        onResume()
        notifySessionChanged()
    }

    /** The driver reached the equipment. */
    /** Driver hooks: start the equipment's workout, ask it for its data or its status, a connect attempt timed out. */
    open fun start() {}
    open fun requestData() {}
    open fun pollStatus() {}
    open fun onConnectTimeout() {}
    /** False where the driver's workout waits for the training's start. */
    @JvmField var autoStart = true

    open fun onConnected() {
        notifyConnected()
    }

    /** The driver lost the equipment. */
    open fun onDisconnected() {
        connected = false
        notifyDisconnected()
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
        if (slope >= 0) {
            this.slope = slope
            currentTreadmillValue = slope
        }
        // The speed (a float here) is kept before the listeners hear of the reading.
        if (speed >= 0) this.speed = speed
        updateEquipmentData(level.toShort(), distance, -1f, heartRate.toInt(), cadence, -1f, (-1).toShort())
    }

    /** A rower's reading (app/bluetooth4 IndoorRowingEquipment): [speed] in km/h; -1 keeps the last value. */
    fun updateMetrics(heartRate: Short, distance: Float, calories: Float, power: Int, level: Int, speed: Float, cadence: Short) {
        if (speed >= 0) this.speed = speed
        updateEquipmentData(level.toShort(), distance, calories, heartRate.toInt(), cadence.toInt(), power.toFloat(), (-1).toShort())
    }

    /**
     * A reading as most drivers send it: [level], [distance] (m), [slope], [heartRate], [cadence],
     * [speed] (km/h) and [power] (W); -1 keeps the last value.
     */
    fun sendData(level: Short, distance: Float, slope: Float, heartRate: Int, cadence: Int, speed: Float, power: Short) {
        if (slope >= 0) this.slope = slope
        if (speed >= 0) this.speed = speed
        updateEquipmentData(level, distance, -1f, heartRate, cadence, power.toFloat(), (-1).toShort())
    }

    fun publishData(level: Short, distance: Float, slope: Float, heartRate: Int, cadence: Int, speed: Float, power: Short) =
        sendData(level, distance, slope, heartRate, cadence, speed, power)

    fun updateData(level: Short, distance: Float, slope: Float, heartRate: Int, cadence: Int, speed: Float, power: Short) =
        sendData(level, distance, slope, heartRate, cadence, speed, power)

    /** A treadmill's reading: [calories], [distance] (m), [slope], [heartRate], [speed] (km/h), [cadence]. */
    fun updateData(calories: Short, distance: Float, slope: Float, heartRate: Int, speed: Float, cadence: Int) {
        if (calories >= 0) this.calories = calories.toFloat()
        updateTreadmillData(heartRate.toShort(), distance, slope, -1, speed, cadence)
    }

    /**
     * A reading as the console bikes send it once a second: [distance] (m), [resistance] and
     * [level] (the brake step and the level the power follows), [speed] (km/h), [power] (W);
     * [heartRate] and [slope] -1 keep the last value. The resistance has no field here.
     */
    fun notifyDataChanged(heartRate: Int, distance: Float, slope: Float, resistance: Int, level: Int, speed: Float, power: Short) {
        sendData(level.toShort(), distance, slope, heartRate, -1, speed, power)
    }

    /** The distance counted on this equipment starts again from zero. */
    open fun resetDistance() {
        distance = 0f
    }

    /**
     * Points [slopeIndex] at the speed-to-power fit whose slope range holds [slope]; with no fits,
     * or none for that slope, the index stays.
     */
    open fun updateSlope(slope: Float) {
        val i = slopeCoefficients?.indexOfFirst { slope >= it.slopeMin && slope <= it.slopeMax } ?: -1
        if (i >= 0) slopeIndex = i
    }

    /** In manual mode the rider sets the slope on the console: the training's slopes are not sent. */
    fun isSlopeLocked(): Boolean = EquipmentManager.getInstance().isManualMode

    override fun readyToStart() { if (autoStart) start() }

    /** The equipment answers and can train: the driver's [readyToStart] runs once the listeners know. */
    fun notifyReady() {
        ready = true
        notifyConnected()
        readyToStart()
    }

    fun notifyStarted() {
        isRunning = true
        running = true
        notifySessionChanged()
    }

    fun notifyStopped() {
        isRunning = false
        running = false
        notifySessionChanged()
    }

    fun notifyConnectionLost() {
        ready = false
        onDisconnected()
    }

    /** The equipment reported that a session started or stopped on it. */
    open fun onStarted() {
        notifyStarted()
    }

    open fun onStopped() {
        notifyStopped()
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

        /**
         * Whether equipment of this device code is itself a cadence sensor (the codes whose
         * discovery takes cadence readings), so that no second cadence is added to it.
         */
        @JvmStatic fun isCadenceRegistered(deviceId: Int): Boolean = deviceId in intArrayOf(1, 3, 37, 53)

        /** Whether equipment of this device code is itself a footpod (the codes whose discovery takes footpod readings). */
        @JvmStatic fun isFootpodRegistered(deviceId: Int): Boolean = deviceId in intArrayOf(16, 22, 23, 24)

        /** The protocol a sensor of type [id] registers under; null for an unknown type. */
        @JvmStatic
        fun getProtocolForSensorEquipmentId(id: Int): String? =
            EquipmentType3.values().firstOrNull { it.typeId == id }?.technicalName

        /** The protocols a TalteRix registration picks its type id from, by their kind of machine. */
        @JvmStatic fun getTalterixEquipments(): List<EquipmentType3> = EquipmentType3.values().toList()

        @JvmStatic fun levelFromSlope(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun slopeLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun mapToRange(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun toLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistance(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistanceLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
    }
}
