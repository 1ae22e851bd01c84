/*
 * Connects a bike driven through the TrainingManager singleton to the ExtendedEquipment model by
 * registering itself as that manager's TrainingView. Construction attaches the view and declares
 * which features are received and sent. When onReadyToStart fires, a runnable on the main looper
 * reads the workout values every 2 seconds and forwards them through updateTrainingData, and
 * training is then started. Slope requests are dropped while the slope is locked; otherwise they
 * become either an incline or a resistance level, depending on equipmentCode. stopTraining ends
 * the polling, writes the accumulated distance and climb back to the workout, and finishes it.
 */
package app.equipment.bike2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import logging.AppLogger
import app.training.equipment.TrainingManager
import app.training.equipment.TrainingView

class TechnogymBikeEquipment(context: Context) : ExtendedEquipment(), TrainingView {

    /**
     * Posts to the main looper, so every poll runs on the main thread. stopTraining clears this
     * handler with a null token, which removes anything else posted to it as well.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in init, so it is set before any other member uses it.
     */
    lateinit var unityEquipment: TrainingManager

    init {
        unityEquipment = TrainingManager.getInstance(context)
        // Registering this object as the view lets the manager deliver the TrainingView callbacks
        // that this class overrides.
        unityEquipment.attachView(this)
        AppLogger.logger.info("init technogym bike")

        equipmentType = Equipment2.EquipmentType2.TYPE_BIKE

        // Slope is flagged on and power off in mReceiver. The mSender flags below mark which
        // measured values are reported.
        mReceiver[Equipment2.EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[Equipment2.EquipmentFeature.FEATURE_POWER] = false

        mSender[EquipmentFeature.FEATURE_CADENCE] = false
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = false

        // These are base-class flags, set here and not read in this class.
        isControllable = true
        isIntegrated = true

    }
    override fun pauseTraining() {
        throw NullPointerException()
    }

    override fun resumeTraining() {
        throw NullPointerException()
    }


    /**
     * Each run reads seven workout values and hands them on, then reposts itself after 2000 ms.
     * The actual interval is therefore 2 s plus the run time, and the loop lasts until
     * stopTraining clears the handler.
     */
    private val pollingRunnable = object : Runnable {
        override fun run() {
            AppLogger.logger.debug("Called on main thread")

            val calories = unityEquipment.workout.getCalories().toShort()
            val distance = unityEquipment.workout.getDistance().toFloat()
            val elevation = unityEquipment.workout.getIncline().toFloat()
            val heartRate = unityEquipment.workout.getPulse().toInt()
            val speed = unityEquipment.workout.getSpeed().toFloat()
            val power = unityEquipment.workout.getPower()
            val cadence = unityEquipment.workout.getCadence().toInt()

            AppLogger.logger.debug(
                "get data technogym bike | calories: $calories | distance: $distance | incline: $elevation |" +
                        " pulse: $heartRate | speed: $speed power: $power cadence: $cadence"
            )

            // The argument order is calories, distance, elevation, heart rate, cadence, speed,
            // power, with cadence before speed. It must match updateTrainingData's parameter
            // order.
            updateTrainingData(
                calories,
                distance,
                elevation,
                heartRate,
                cadence,
                speed,
                power.toShort()
            )

            // repeat every 2 seconds
            mainHandler.postDelayed(this, 2000)
        }
    }

    override fun onEquipmentReady() {
        AppLogger.logger.info("Technogym bike is ready")
        notifyReady()

    }

    override fun onUserWeightChanged(i: Int) {
        AppLogger.logger.info("onUserWeigthChanged $i")
    }

    override fun onEquipmentStateChanged(i: Int) {
        AppLogger.logger.info("onEquipmentStateChanged $i")
    }

    override fun onTrainingStateChanged(i: Int) {
        AppLogger.logger.info("onTrainingStateChanged $i")
    }

    /**
     * Each call posts a new chain of pollingRunnable. A second call would run two chains side by
     * side, each repeating every 2 s.
     */
    override fun onReadyToStart() {
        AppLogger.logger.info("Technogym Trailo is ready to start")
        AppLogger.logger.info("start loop technogym bike")
        // post rather than postDelayed, so the first reading happens right away rather than after
        // 2 s.
        mainHandler.post(pollingRunnable)
        startTraining()
    }

    /**
     * Polling is stopped before the workout is finished, so no reading is taken after
     * finishWorkout. distanceValue and climbTotal come from the base class and are written just
     * before finishing.
     */
    override fun stopTraining() {
        AppLogger.logger.info("Technogym Trailo stop distance:$distanceValue elevation: $climbTotal")
        mainHandler.removeCallbacksAndMessages(null)
        unityEquipment.workout.setDistance(distanceValue.toDouble())
        unityEquipment.workout.setElevation(climbTotal.toDouble())
        unityEquipment.workout.finishWorkout()
    }

    override fun onEmergencyPressed() {
        AppLogger.logger.info("onEmergencyPressed true")
    }

    override fun onStopPressed(z: Boolean) {
        AppLogger.logger.info("onStopPressed $z")
    }

    override fun onInternalBothButtonPressed(z: Boolean) {
        AppLogger.logger.info("onInternalBothButtonPressed $z")
    }

    override fun onInternalLeftButtonPressed(z: Boolean) {
        AppLogger.logger.info("onInternalLeftButtonPressed $z")
    }

    override fun onInternalRightButtonPressed(z: Boolean) {
        AppLogger.logger.info("onInternalRightButtonPressed $z")
    }

    override fun onExternalBothButtonPressed(z: Boolean) {
        AppLogger.logger.info("onExternalBothButtonPressed $z")
    }

    override fun onExternalLeftButtonPressed(z: Boolean) {
        AppLogger.logger.info("onExternalLeftButtonPressed $z")
    }

    override fun onExternalRightButtonPressed(z: Boolean) {
        AppLogger.logger.info("onExternalRightButtonPressed $z")
    }

    override fun onJoystickRightUpPressed(z: Boolean) {
        AppLogger.logger.info("onJoystickRightUpPressed $z")
    }

    override fun onJoystickLeftUpPressed(z: Boolean) {
        AppLogger.logger.info("onJoystickLeftUpPressed $z")
    }

    override fun onJoystickRightDownPressed(z: Boolean) {
        AppLogger.logger.info("onJoystickRightDownPressed $z")
    }

    override fun onJoystickLeftDownPressed(z: Boolean) {
        AppLogger.logger.info("onJoystickLeftDownPressed $z")
    }


    /**
     * Behaves the same as setSlope: nothing happens while the slope is locked, otherwise the value
     * goes through applyIncline.
     */
    override fun setTargetSlope(f: Float) {
        if (isSlopeLocked()) {
            return
        }
        applyIncline(f)


    }

    override fun setSlope(f: Float) {
        if (isSlopeLocked()) {
            return
        }
        applyIncline(f)
    }

    override fun startTraining() {
        AppLogger.logger.info("Technogym bike START TRAINING")
        // The view mode is sent before the base-class start runs.
        unityEquipment.sendViewMode(1)
        super.startTraining()
    }

    /**
     * The value is clamped to the range of the equipment code's mode. Only 1071 takes a signed
     * incline; every other code takes a level.
     */
    fun applyIncline(f: Float){
        // equipment code 1071 takes an incline between -3 and 15, the others a level between 1 and 25
        if (unityEquipment.equipmentCode == 1071) {
            // With code 1071, 20 becomes 15, -5 becomes -3, and 4.5 passes through unchanged.
            if (f <= -3.0f) {
                unityEquipment.workout.setIncline(-3.0f)

            } else if (f >= 15.0f) {
                unityEquipment.workout.setIncline(15.0f)
            } else {
                unityEquipment.workout.setIncline(f)
            }

            // The logged value is the requested f, not the clamped value that was sent.
            AppLogger.logger.info("Technogym ride incline to $f")

        } else {
            // With other codes, -2 becomes 1 and 30 becomes 25. A value between 0 and 25 passes
            // through and is then truncated by toLong, so 12.7 gives level 12 and 0.5 gives level
            // 0.
            val absIncline = if (f <= 0.0f) {
                1.0f
            } else if (f >= 25.0f) {
                25.0f
            } else {
                f
            }

            unityEquipment.workout.setLevel(absIncline.toLong())
            AppLogger.logger.info("Technogym bike incline to $absIncline")
        }
    }

}
