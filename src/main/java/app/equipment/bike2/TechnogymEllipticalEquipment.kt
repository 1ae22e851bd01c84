/*
 * Bridges a Technogym elliptical, driven through the TrainingManager singleton, into the app's
 * ExtendedEquipment model. The constructor registers the object as the manager's TrainingView and
 * sets which features it receives and sends. The manager then calls back: onEquipmentReady hands
 * off to startWhenReady, and onReadyToStart starts a two-second polling loop on the main thread
 * and then the training session. Each poll reads the device's values and forwards them through
 * sendEllipticalData. Incline requests are clamped before they reach the device unless manual
 * control is on. stopTraining ends the loop and writes the distance and climb totals to the device
 * before stopping it.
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

class TechnogymEllipticalEquipment(context: Context): ExtendedEquipment(), TrainingView{
    /**
     * Shared manager from TrainingManager.getInstance. Its device is polled for readings and also
     * takes incline, distance, elevation and stop commands.
     */
    private val unityEquipment = TrainingManager.getInstance(context)
    /**
     * Bound to the main looper, so pollRunnable and each repost run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    init {
        // Registers for the TrainingView callbacks below. The flags make slope the only received
        // feature, and calorie, distance, heart rate, slope and speed the sent ones.
        unityEquipment.attachView(this)
        logger.info("init technogym elliptical")
        type = EquipmentType2.TYPE_ELLIPTICAL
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

    /**
     * Ignored while isManualControl() is true; otherwise the value goes through setIncline's
     * clamp.
     */
    override fun onSlopeChanged(slope: Float) {
        if (isManualControl()){
            return
        }
        setIncline(slope)
    }

    override fun onReadyToStart() {
        logger.info("Technogym Kino is ready to start")
        logger.info("start loop technogym elliptical")
        // handler.post only queues the first poll. Each call to this method starts another
        // self-reposting loop, and stopTraining clears all of them at once.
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
        logger.info("Technogym elliptical START TRAINING")
        // Sends view mode 1 to the manager before the base class starts the session.
        unityEquipment.sendViewMode(1)
        super.startTraining()
    }

    /**
     * Same path as onSlopeChanged: skipped under manual control, clamped otherwise.
     */
    override fun onInclineChanged(incline: Float) {
        if (isManualControl()){
            return
        }
        setIncline(incline)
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
        logger.info("Technogym elliptical is ready")
        // Polling does not start here; it waits for onReadyToStart.
        startWhenReady()
    }

    /**
     * Cancels every pending poll, then copies distanceValue and climbTotal to the device as
     * doubles before telling it to stop.
     */
    override fun stopTraining() {
        logger.info("Technogym Kino stop distance:" + distanceValue + " elevation: " + climbTotal)
        handler.removeCallbacksAndMessages(null)
        unityEquipment.device.distance = distanceValue.toDouble()
        unityEquipment.device.elevation = climbTotal.toDouble()
        unityEquipment.device.stop()
    }

    override fun onJoystickLeftDownPressed(pressed: Boolean) {
        logger.info("onJoystickLeftDownPressed $pressed")
    }

    /**
     * Clamps to the range -3 to 15 before writing to the device. For example, 18 becomes 15, -5
     * becomes -3, and 7.5 passes unchanged.
     */
    fun setIncline(incline: Float) {
        var correctedIncline = incline
        if (incline <= -3f){
            correctedIncline = -3f
        }
        if(incline >= 15f){
            correctedIncline = 15f
        }
        unityEquipment.device.setIncline(correctedIncline)
        logger.info("Technogym elliptical incline to $incline")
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
     * Each run reads seven values from the device, converting calories and power to Short and
     * distance, incline and speed to Float. It passes them to sendEllipticalData, then reschedules
     * itself.
     */
    private val pollRunnable : Runnable = object : Runnable {

        override fun run() {
            logger.debug("Called on main thread")
            val calories = unityEquipment.device.calories.toShort()
            val distance = unityEquipment.device.distance.toFloat()
            val slope = unityEquipment.device.incline.toFloat()
            val heartRate = unityEquipment.device.heartRate
            val speed = unityEquipment.device.speed.toFloat()
            val power = unityEquipment.device.power
            val cadence = unityEquipment.device.cadence
            logger.debug("get data technogym elliptical | calories: $calories | distance: $distance | incline: $slope | pulse: $heartRate | speed: $speed power: $power cadence: $cadence")
            sendEllipticalData(calories, distance, slope, heartRate, cadence, speed, power.toShort())
            // Reposting this same instance keeps the loop alive until the handler's messages are
            // removed.
            handler.postDelayed(this, 2000)
        }
    }
}
