/*
 * Connects to one piece of equipment by its address through the DCEquipmentManager singleton and
 * keeps live session values for it. connect() polls every 10 seconds on scanExecutor, registering
 * ConnectionCallback and starting a scan; a discovered device whose address matches is connected.
 * Once connected, initializeEquipment chains setMode(2), then setHotKey(1), and then
 * HotKeySetCallback starts a one-second SessionUpdateTask; if setMode or setHotKey fails, the
 * chain starts again from setMode. The flags and the equipment reference are plain fields, read
 * and written from both executors and the main looper.
 */
package app.equipment.bike

import android.content.Context
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCEquipmentManager
import com.jalrilia.equipment.Equipment2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

open class BikeController(
    appContext: Context,
    val deviceAddress: String,
) : Equipment2() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set on connection and replaced by the mode and hot-key completions; cleared on disconnect.
     */
    var equipment: DCEquipment? = null
    val scanExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    var connectFuture: ScheduledFuture<*>? = null
    var updateFuture: ScheduledFuture<*>? = null
    val updateExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * True from connect() until the polling task finds no equipment; while true, a disconnect does
     * not trigger a reconnect.
     */
    var connecting = false
    var connected = false
    val connectionCallback = ConnectionCallback()
    /**
     * Stays true from connect() until DisconnectTask runs, so only an unrequested disconnect
     * reconnects.
     */
    var scanRequested = false
    open var lastSpeed = -1f
    /**
     * Whole seconds from System.nanoTime, written by SessionUpdateTask; the starting -1 makes the
     * first inactive tick count as idle.
     */
    var lastActiveTime = -1L


    var speed: Float = 0f // km/h
    var elapsedTime : Long = 0L
    var distance: Float = 0F
    var level: Int = 0
    var resistance: Int = 0
    var mode: Int = 1
    var counter: Int = DEFAULT_VALUE
    var inclination: Float = 0F
    var cadence : Int = DEFAULT_VALUE
    var heartRate : Int = DEFAULT_VALUE
    var gear : Int = DEFAULT_VALUE
    var equipmentId: Int = DEFAULT_VALUE
    var calories : Int = DEFAULT_VALUE
        set(value) {
            field = value
        }
    var power : Int = DEFAULT_VALUE

    init {
        // The manager singleton is initialized on every construction, before any connect().
        DCEquipmentManager.getInstance().initialize(appContext)
    }

    final override fun connect() {
        scanRequested = true
        connecting = true
        // Only one polling task runs at a time; a repeated connect() replaces the previous one.
        connectFuture?.let {
            it.cancel(true)
            connectFuture = null
        }
        val task = object : Runnable {
            override fun run() {
                // Polling stops once connected or once equipment is known; otherwise every round
                // re-registers the callback and restarts the scan.
                if (!connected) {
                    if (equipment == null) {
                        connecting = false
                        val manager = DCEquipmentManager.getInstance()
                        // If the manager is not ready yet, this round does nothing, and the next
                        // one retries 10 seconds later.
                        if (manager.initializationState) {
                            manager.setCallBack(connectionCallback)
                            manager.stopScanEquipments()
                            // The scan is stopped now and started again 500 ms later on the main
                            // thread.
                            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(ScanEquipmentTask(), 500)
                        }
                        return
                    }
                }
                connectFuture!!.cancel(true)
            }
        }
        // The first run is after 1 second, then every 10 seconds until the task cancels itself.
        connectFuture = scanExecutor.scheduleAtFixedRate(task, 1L, 10L, java.util.concurrent.TimeUnit.SECONDS)
    }

    final override fun disconnect() {
        // enabled is cleared at once, while the teardown itself runs on the main thread 1 second
        // later.
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(DisconnectTask(this), 1000)
        enabled = false
    }

    final override fun stopSession() {
        updateFuture?.let {
            it.cancel(true)
            updateFuture = null
        }
        // Ticks stop before the values are zeroed, so no tick overwrites the reset.
        resetSession()
    }

    final override fun resetDistance() {
        distance = 0f
    }

    final override fun pauseSession() {
    }

    open fun setPoint(value: FloatArray?) {
        // Arrays with fewer than two values are ignored; values beyond the second are unused.
        if (value != null && value.size >= 2) {
            this.x = value[0]
            this.y = value[1]
        }
    }

    override fun setFeatureValue(feature: Equipment2.EquipmentFeature?, value: Float) {
        super.setFeatureValue(feature, value)
        when (feature) {
            Equipment2.EquipmentFeature.FEATURE_SLOPE -> {
                // While the slope is locked, a new slope value is dropped, although super has
                // already received it.
                if (isSlopeLocked()) {
                    return
                }
                slope = value
                // Listeners are told only of a real change against lastSlope.
                if (slope != lastSlope) {
                    onSlopeChanged(slope)
                }
            }

            else -> {

            }
        }
    }

    override fun resumeSession() {
    }

    open fun resetSession() {
        // Reports a slope of -8.5 before zeroing; distance is left as it is, because
        // resetDistance() clears it separately.
        onSlopeChanged(-8.5f)
        elapsedTime = 0L
        inclination = 0f
        calories = 0
        cadence = 0
        heartRate = 0
        gear = 1
        lastSpeed = 0f
        setSessionValues(0f, 0, 0, 0, 0)
        // Lets subclasses publish the zeroed values right away, instead of waiting for a tick.
        onSessionTick()
        // Skipped when not connected.
        equipment?.setSessionData(3, PlainCompletion(), PlainErrorCompletion())
    }

    fun setSessionValues(inclination: Float, calories: Int, cadence: Int, heartRate: Int, elapsedTime: Long) {
        // Negative values become 0; for inclination only values at or below -1 are replaced, so
        // -0.5 stays -0.5 while -1 becomes 0.
        this.elapsedTime = if (elapsedTime > -1) elapsedTime else 0L
        this.inclination = if (inclination > -1f) inclination else 0f
        this.calories = if (calories > -1) calories else 0
        this.cadence = if (cadence > -1) cadence else 0
        this.heartRate = if (heartRate > -1) heartRate else 0
    }

    inner class ConnectionCallback : DCEquipmentManager.DCEquipmentManagerCallback {
        override fun equipmentManagerDidInitialized() {
        }

        override fun equipmentManagerDidDiscoverEquipment(equipment: DCEquipment) {
            // Addresses must match exactly; scanning stops before connecting so that discovery
            // does not fire again.
            if (equipment.address != null && equipment.address == deviceAddress) {
                val manager = DCEquipmentManager.getInstance()
                manager.stopScanEquipments()
                manager.connectEquipment(deviceAddress)
            }
        }
        override fun equipmentManagerDidLostEquipment(device: DCEquipment) {
        }

        override fun equipmentManagerDidConnectEquipment(equipment: DCEquipment) {
            connected = true
            connecting = false
            // The Equipment2 implementation runs before equipment is assigned, and the unqualified
            // onConnected() call runs after it.
            super@BikeController.onConnected()
            this@BikeController.equipment = equipment
            onConnected()
            initializeEquipment()
        }

        override fun equipmentManagerDidDisconnectEquipment(equipment: DCEquipment) {
            // Ticks are cancelled first so that no SessionUpdateTask runs against cleared state.
            updateFuture?.let {
                it.cancel(true)
                updateFuture = null
            }
            onDisconnected()
            this@BikeController.equipment = null
            connected = false
            ready = false
            // DisconnectTask clears scanRequested and connecting first, so a requested disconnect
            // never reaches connect() here.
            if (scanRequested && !connecting) {
                connect()
            }
        }

        override fun equipmentManagerDidUnBound() {
        }

        fun initializeEquipment() {
            // Each failed setMode or setHotKey calls this again, which resends both requests.
            val current = this@BikeController.equipment ?: return
            current.setMode(2, ModeSetCallback(this@BikeController, this@ConnectionCallback), ModeSetErrorCallback(this@ConnectionCallback))
            // Sent alongside setMode rather than after it; failures go to SilentErrorCompletion.
            current.getEquipmentID(EquipmentIdCallback(this@BikeController, current), SilentErrorCompletion())
        }
    }

    private inner class ScanEquipmentTask : Runnable {
        override fun run() {
            DCEquipmentManager.getInstance().scanEquipments()
        }
    }

    /**
     * Called on every SessionUpdateTask tick and once by resetSession.
     */
    open fun onSessionTick() {
    }

    open fun onSlopeChanged(slope: Float) {}

    open fun onSessionStarted() {}
}
