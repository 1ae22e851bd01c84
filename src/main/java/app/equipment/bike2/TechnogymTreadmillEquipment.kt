/*
 * Bridges a Technogym treadmill, driven through the TrainingManager singleton, into the app's
 * ExtendedEquipment model, with the same lifecycle as the elliptical class. Construction registers
 * it as the manager's TrainingView and sets the received and sent feature flags. onEquipmentReady
 * defers to startWhenReady. onReadyToStart starts a two-second main-thread poll that forwards
 * device readings through sendTreadmillData, then starts training in view mode 3. Incline requests
 * reach the device unclamped unless manual control is on. stopTraining halts polling and writes
 * the distance and climb totals to the device before stopping it.
 */
package app.equipment.bike2

import android.content.Context
import android.os.Handler
import android.os.Looper
import logging.AppLog.Companion.logger
import app.training.equipment.TrainingManager
import app.training.equipment.TrainingView
import com.jalrilia.equipment.Equipment2.EquipmentFeature
import com.jalrilia.equipment.Equipment2.EquipmentType2

class TechnogymTreadmillEquipment(context: Context): ExtendedEquipment(), TrainingView {
    /**
     * Shared manager whose device is polled for readings and also takes incline, distance,
     * elevation and stop commands.
     */
    private val unityEquipment = TrainingManager.getInstance(context)
    /**
     * Main-looper handler, so every poll runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    init {
        // Registers for the TrainingView callbacks. The flags mark slope as received and calorie,
        // distance, heart rate, slope and speed as sent.
        unityEquipment.attachView(this)
        logger.info("init technogym treadmill")
        type = EquipmentType2.TYPE_TREADMILL
        mReceiver[EquipmentFeature.FEATURE_SLOPE] = true
        mReceiver[EquipmentFeature.FEATURE_POWER] = false
        mSender[EquipmentFeature.FEATURE_CADENCE] = false
        mSender[EquipmentFeature.FEATURE_CALORIE] = true
        mSender[EquipmentFeature.FEATURE_DISTANCE] = true
        mSender[EquipmentFeature.FEATURE_HEART_RATE] = true
        mSender[EquipmentFeature.FEATURE_SLOPE] = true
        mSender[EquipmentFeature.FEATURE_SPEED] = true
        mSender[EquipmentFeature.FEATURE_POWER] = false
        isOpen = true
        isActive = true

    }

    override fun onReadyToStart() {
        logger.info("Technogym Kino is ready to start")
        logger.info("start loop technogym treadmill")
        // Only queues the first poll. Each call here adds another self-reposting loop, and
        // stopTraining clears all of them.
        handler.post(pollRunnable)
        startTraining()
    }

    override fun onExternalRightButtonPressed(pressed: Boolean) {
        logger.info("onExternalRightButtonPressed $pressed")
    }

    override fun onInternalBothButtonPressed(pressed: Boolean) {
        logger.info("onInternalBothButtonPressed $pressed")

    }

    override fun onTrainingStateChanged(state: Int) {
        logger.info("onTrainingStateChanged $state")

    }

    override fun onInternalLeftButtonPressed(pressed: Boolean) {
        logger.info("onInternalLeftButtonPressed $pressed")

    }

    override fun onJoystickLeftUpPressed(pressed: Boolean) {
        logger.info("onJoystickLeftUpPressed $pressed")

    }

    override fun onEquipmentStateChanged(state: Int) {
        logger.info("onEquipmentStateChanged $state")

    }

    override fun onStopPressed(pressed: Boolean) {
        logger.info("onStopPressed $pressed")

    }
    override fun onEmergencyPressed() {
        logger.info("onEmergencyPressed true")

    }

    override fun startTraining() {
        logger.info("Technogym treadmill START TRAINING")
        // View mode 3 goes to the manager before the base class starts the session.
        unityEquipment.sendViewMode(3)

        super.startTraining()
    }

    override fun onInclineChanged(incline: Float) {
        // Skipped under manual control. There is no clamp here, so a request of 18 reaches the
        // device as 18.
        if (isManualControl()){
            return
        }
        unityEquipment.device.setIncline(incline)
        logger.info("Technogym treadmill incline to $incline")
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onJoystickRightDownPressed(pressed: Boolean) {
        logger.info("onJoystickRightDownPressed $pressed")
    }

    override fun onExternalLeftButtonPressed(pressed: Boolean) {
        logger.info("onExternalLeftButtonPressed $pressed")

    }

    override fun onEquipmentReady() {
        logger.info("Technogym treadmill is ready")
        // Hands off to startWhenReady; polling only begins in onReadyToStart.
        startWhenReady()
    }

    override fun stopTraining() {
        logger.info("Technogym Kino stop")
        // Cancels every pending poll before the totals are copied to the device as doubles and the
        // device is stopped.
        handler.removeCallbacksAndMessages(null)
        unityEquipment.device.distance = distanceValue.toDouble()
        unityEquipment.device.elevation = climbTotal.toDouble()
        unityEquipment.device.stop()
    }

    override fun onJoystickLeftDownPressed(pressed: Boolean) {
        logger.info("onJoystickLeftDownPressed $pressed")
    }

    override fun onInternalRightButtonPressed(pressed: Boolean) {
        logger.info("onInternalRightButtonPressed $pressed")
    }

    override fun onJoystickRightUpPressed(pressed: Boolean) {
        logger.info("onJoystickRightUpPressed $pressed")
    }

    override fun onUserWeightChanged(weight: Int) {
        logger.info("onUserWeigthChanged $weight")
    }

    override fun onExternalBothButtonPressed(pressed: Boolean) {
        logger.info("onExternalBothButtonPressed $pressed")
    }

    /**
     * Each run reads calories, distance, incline, heart rate and speed, converting calories to
     * Short and the rest except heart rate to Float. It passes them with -1 as the last argument
     * to sendTreadmillData.
     */
    private val pollRunnable : Runnable = object : Runnable {

        override fun run() {
            val calories = unityEquipment.device.calories.toShort()
            val distance = unityEquipment.device.distance.toFloat()
            val slope = unityEquipment.device.incline.toFloat()
            val heartRate = unityEquipment.device.heartRate
            val speed = unityEquipment.device.speed.toFloat()
            val power = unityEquipment.device.power
            sendTreadmillData(calories, distance, slope, heartRate, speed, -1)
            // Reposting this instance keeps the loop going until the handler's messages are
            // cleared.
            handler.postDelayed(this, 2000)
        }
    }
}
