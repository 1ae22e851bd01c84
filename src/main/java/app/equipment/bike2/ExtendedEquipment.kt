package app.equipment.bike2

import com.jalrilia.equipment.Equipment2
import equipment.EquipmentManager

/**
 * The base of the drivers of equipment with its own console (bike, elliptical, treadmill): the
 * console reports readiness and readings, the training hands it slopes and, at the end, the
 * distance and climb that the training counted ([distanceValue], [climbTotal], set each tick).
 */
abstract class ExtendedEquipment : Equipment2() {

    /** The training's distance (m) and total climb (m), written back to the console at the end. */
    @JvmField var distanceValue = 0f
    @JvmField var climbTotal = 0f

    /** The equipment is built into the console the app runs on. */
    @JvmField var isIntegrated = false
    @JvmField var isOpen = false
    @JvmField var isActive = false

    /** The console answers: the driver starts here once it is ready. */
    abstract fun onEquipmentReady()

    /** The console's readiness as its view hears of it. */
    fun onReady() = onEquipmentReady()

    /** The console is ready to start: the driver starts its reading loop here. */
    abstract fun onReadyToStart()

    /** The training ends: the driver stops the console's workout here. */
    abstract fun stopTraining()

    open fun pauseTraining() = pauseSession()

    open fun resumeTraining() = resumeSession()

    open fun setTargetSlope(f: Float) = setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, f)

    open fun setSlope(f: Float) = setTargetSlope(f)

    open fun onSlopeChanged(slope: Float) = setTargetSlope(slope)

    open fun onInclineChanged(incline: Float) = setTargetSlope(incline)

    /** In manual mode the rider sets the slope on the console: the training's slopes are not sent. */
    fun isManualControl(): Boolean = EquipmentManager.getInstance().isManualMode


    /** Tells the listeners that the equipment is ready; the driver's [readyToStart] follows. */
    fun startWhenReady() = notifyReady()

    /** A reading of the console: calories, distance (m), slope, heart rate, cadence, speed, power. */
    fun updateTrainingData(calories: Short, distance: Float, slope: Float, heartRate: Int, cadence: Int, speed: Float, power: Short) {
        if (calories >= 0) this.calories = calories.toFloat()
        sendData((-1).toShort(), distance, slope, heartRate, cadence, speed, power)
    }

    fun sendEllipticalData(calories: Short, distance: Float, slope: Float, heartRate: Int, cadence: Int, speed: Float, power: Short) =
        updateTrainingData(calories, distance, slope, heartRate, cadence, speed, power)

    fun sendTreadmillData(calories: Short, distance: Float, slope: Float, heartRate: Int, speed: Float, cadence: Int) =
        updateData(calories, distance, slope, heartRate, speed, cadence)
}
