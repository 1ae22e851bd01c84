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
     * The equipment protocols the app can discover, one row a protocol: [id] (the device code: the
     * type id that the allowed list in the settings and the backend's registration know, that the
     * discoverer gives a found device and that the equipment manager builds the driver from; also
     * [typeId]), [nameId] and [technicalName] (the protocol's names in the catalogue), [typeName]
     * (sent when the equipment is registered), the [technoType] that picks the discoverer, the kind
     * of machine ([type]) and the [label] a scanner looks for (null: any).
     * The codes are the callers' own; where the code gives a code but no name, the names are
     * placeholders made from it (deviceN), and where it gives no kind of machine the row has none.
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
        // ANT+ (ZalreToEquipmentSearch), by the codes of ZalreToEquipment.SensorType.
        ZALRETO_BIKE_POWER(15, "zalreToBikePower", "zalreto_bike_power", "ant_bike_power", TechnoType.ZALRETO_BIKE_POWER, EquipmentType.TYPE_HOME_TRAINER),
        ZALRETO_BIKE_SPEED_CADENCE(13, "zalreToBikeSpeedCadence", "zalreto_speed_cadence", "ant_speed_cadence", TechnoType.ZALRETO_SPEED_CADENCE, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_CADENCE(12, "zalreToBikeCadence", "zalreto_cadence", "ant_cadence", TechnoType.ZALRETO_CADENCE, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_SPEED(54, "zalreToBikeSpeed", "zalreto_speed", "ant_speed", TechnoType.ZALRETO_SPEED, EquipmentType.TYPE_BIKE),
        ZALRETO_BIKE_FEC(11, "zalreToBikeFec", "zalreto_fec", "ant_fec", TechnoType.ZALRETO_BIKE_FEC, EquipmentType.TYPE_HOME_TRAINER),
        ZALRETO_HEARTRATE(25, "zalreToHeartRate", "zalreto_heartrate", "ant_heartrate", TechnoType.ZALRETO_HEARTRATE, EquipmentType.TYPE_NONE),
        // BLE sensors and trainers through the sensor connector (BluetoothLeDiscoveryHelper), by DeviceDiscoveryListener's codes.
        BIKE_SPEED_CADENCE(1, "bikeSpeedCadence", "ble_speed_cadence", "ble_speed_cadence", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_BIKE),
        DEVICE_0(0, "device0", "device_0", "device_0", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        DEVICE_2(2, "device2", "device_2", "device_2", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        DEVICE_3(3, "device3", "device_3", "device_3", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_BIKE),
        DEVICE_14(14, "device14", "device_14", "device_14", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        DEVICE_16(16, "device16", "device_16", "device_16", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_STRIDE),
        DEVICE_22(22, "device22", "device_22", "device_22", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_STRIDE),
        DEVICE_23(23, "device23", "device_23", "device_23", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_STRIDE),
        DEVICE_24(24, "device24", "device_24", "device_24", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_STRIDE),
        DEVICE_37(37, "device37", "device_37", "device_37", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_BIKE),
        DEVICE_53(53, "device53", "device_53", "device_53", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_BIKE),
        DEVICE_66(66, "device66", "device_66", "device_66", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        DEVICE_67(67, "device67", "device_67", "device_67", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        DEVICE_81(81, "device81", "device_81", "device_81", TechnoType.RALREVIO_BTLE, EquipmentType.TYPE_NONE),
        // BLE consoles that DeviceChecker checks by their GATT services after a plain scan.
        DEVICE_38(38, "device38", "device_38", "device_38", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_NONE),
        DEVICE_55(55, "device55", "device_55", "device_55", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_NONE),
        DEVICE_57(57, "device57", "device_57", "device_57", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_NONE),
        DEVICE_90(90, "device90", "device_90", "device_90", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_NONE),
        DEVICE_93(93, "device93", "device_93", "device_93", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_NONE),
        DEVICE_40(40, "device40", "device_40", "device_40", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_56(56, "device56", "device_56", "device_56", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_104(104, "device104", "device_104", "device_104", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_73(73, "device73", "device_73", "device_73", TechnoType.BLUETOOTH, EquipmentType.TYPE_HOME_TRAINER),
        DEVICE_97(97, "device97", "device_97", "device_97", TechnoType.BLUETOOTH, EquipmentType.TYPE_HOME_TRAINER),
        DEVICE_103(103, "device103", "device_103", "device_103", TechnoType.BLUETOOTH, EquipmentType.TYPE_HOME_TRAINER),
        DEVICE_69(69, "device69", "device_69", "device_69", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_70(70, "device70", "device_70", "device_70", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_71(71, "device71", "device_71", "device_71", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_79(79, "device79", "device_79", "device_79", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_88(88, "device88", "device_88", "device_88", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_89(89, "device89", "device_89", "device_89", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_95(95, "device95", "device_95", "device_95", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        DEVICE_68(68, "device68", "device_68", "device_68", TechnoType.BLUETOOTH, EquipmentType.TYPE_NONE),
        // A fitness machine (FTMS, 0x1826): a scan for its service; the code gives this family no code, so 120 stands in.
        BLE_FITNESS_MACHINE(120, "bleFitnessMachine", "ble_fitness_machine", "ble_fitness_machine", TechnoType.BLUETOOTH_DEVICE, EquipmentType.TYPE_BIKE,
            "00001826-0000-1000-8000-00805f9b34fb"),
        // The treadmills of the Valdavio SDK's BLE manager (technology 20); no code is given, 121 stands in.
        DEVICE_121(121, "device121", "device_121", "device_121", TechnoType.VALDAVIO, EquipmentType.TYPE_TREADMILL),
        // The camera (technology 25): TalterixConnectAction's code when no camera row has the machine type.
        DEVICE_31(31, "device31", "device_31", "device_31", TechnoType.TALTERIX, EquipmentType.TYPE_NONE),
        // The mock devices of MockAddingScreen, by machine type (no discoverer: the screen makes the device).
        DEVICE_105(105, "device105", "device_105", "device_105", TechnoType.NONE, EquipmentType.TYPE_BIKE),
        DEVICE_106(106, "device106", "device_106", "device_106", TechnoType.NONE, EquipmentType.TYPE_TREADMILL),
        DEVICE_107(107, "device107", "device_107", "device_107", TechnoType.NONE, EquipmentType.TYPE_ELLIPTICAL),
        DEVICE_108(108, "device108", "device_108", "device_108", TechnoType.NONE, EquipmentType.TYPE_ROWING_MACHINE),
        // A console on the USB port (UsbDeviceScanner's code); its driver, UsbSerialEquipment, is a rower's.
        DEVICE_140(140, "device140", "device_140", "device_140", TechnoType.USB, EquipmentType.TYPE_ROWING_MACHINE),
        // The embedded consoles that EmbeddedEquipmentManager sets up on the serial port.
        DEVICE_100(100, "device100", "device_100", "device_100", TechnoType.SERIAL, EquipmentType.TYPE_BIKE),
        DEVICE_101(101, "device101", "device_101", "device_101", TechnoType.SERIAL, EquipmentType.TYPE_ELLIPTICAL),
        DEVICE_113(113, "device113", "device_113", "device_113", TechnoType.SERIAL, EquipmentType.TYPE_ROWING_MACHINE),
        DEVICE_130(130, "device130", "device_130", "device_130", TechnoType.SERIAL, EquipmentType.TYPE_TREADMILL),
        DEVICE_131(131, "device131", "device_131", "device_131", TechnoType.SERIAL, EquipmentType.TYPE_BIKE),
        DEVICE_132(132, "device132", "device_132", "device_132", TechnoType.SERIAL, EquipmentType.TYPE_TREADMILL),
        DEVICE_133(133, "device133", "device_133", "device_133", TechnoType.SERIAL, EquipmentType.TYPE_TREADMILL),
        DEVICE_135(135, "device135", "device_135", "device_135", TechnoType.SERIAL, EquipmentType.TYPE_TREADMILL),
        DEVICE_141(141, "device141", "device_141", "device_141", TechnoType.SERIAL, EquipmentType.TYPE_TREADMILL),
        DEVICE_142(142, "device142", "device_142", "device_142", TechnoType.SERIAL, EquipmentType.TYPE_ELLIPTICAL);

        val typeId: Int get() = id
        val equipmentType2: EquipmentType get() = type
        /** How the protocol is reached: the ANT+ profiles over ANT (FE-C on its own search), the camera, the serial and USB ports, the mocks, the rest over BLE. */
        val transport: ConnectionTransport
            get() = when (technoType) {
                TechnoType.ZALRETO_BIKE_FEC -> ConnectionTransport.ZALRETO_FEC
                in TechnoType.ZALRETO_BIKE_POWER..TechnoType.ZALRETO_ANY -> ConnectionTransport.ZALRETO
                TechnoType.TALTERIX -> ConnectionTransport.TALTERIX
                TechnoType.SERIAL, TechnoType.USB -> ConnectionTransport.CABLE
                TechnoType.NONE -> ConnectionTransport.MOCK
                else -> ConnectionTransport.BTLE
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
        if (slope != -1f) {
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
        if (slope != -1f) this.slope = slope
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

        /** The protocols a TalteRix registration picks its type id from, by their kind of machine: the camera's. */
        @JvmStatic fun getTalterixEquipments(): List<EquipmentType3> = EquipmentType3.values().filter { it.technoType == TechnoType.TALTERIX }

        @JvmStatic fun levelFromSlope(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun slopeLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun mapToRange(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun toLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistance(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
        @JvmStatic fun computeResistanceLevel(minLevel: Int, maxLevel: Int, slope: Float) = slopeToLevel(minLevel, maxLevel, slope)
    }
}
