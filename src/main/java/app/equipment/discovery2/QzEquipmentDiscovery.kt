package app.equipment.discovery2

import android.app.Activity
import android.content.Context as EquipmentContext
import app.permissions.Equipment2 as Permission
import com.jalrilia.equipment.BluetoothDiscoverer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.cagnulein.qzlib_testapp.QZ
import unnamed.PermissionHelper

/**
 * Discovery implementation for QZ-based equipment
 * using the QZ library for Bluetooth device discovery.
 */
class QzEquipmentDiscovery
    (
    context: EquipmentContext,
    equipmentDiscoveryListener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {
    // A single thread, so poll runs never overlap.
    val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    lateinit var qz: QZ
    var scheduledTask: ScheduledFuture<*>? = null

    /**
     * Starts discovery through the QZ library and polls it every second for new devices.
     * Reports discovery as stopped when Bluetooth is disabled.
     */
    override fun cancelScan() {
        // Returns before QZ is created. qz stays uninitialised, but no poll task is scheduled to
        // read it.
        if (!bluetoothAdapter.isEnabled) {
            notifyDiscoveryStopped()
            return
        }

        qz = QZ()
        qz.initQZ()

        checkAndRequestPermissions()
        listener.onConnectionLost()
        // Cleared before polling starts, so devices seen in an earlier scan are reported again.
        foundAddresses.clear()
        val discoveryPollTask = DiscoveryPollTask(this@QzEquipmentDiscovery)
        // The first poll runs immediately, then every second. If a run throws, later runs are
        // suppressed.
        scheduledTask = scheduler.scheduleAtFixedRate(discoveryPollTask, 0, 1, TimeUnit.SECONDS)
    }

    /** Asks for the Bluetooth permissions not granted yet, when the context is an activity. */
    private fun checkAndRequestPermissions() {
        val helper = PermissionHelper(context as? Activity ?: return)
        Permission.availableEquipment().map { it.permission }.filterNot(helper::hasPermission).forEach(helper::addPermission)
        helper.requestPermissions()
    }

    /**
     * Stops polling the QZ library for discovered devices.
     */
    override fun performScan() {
        if (scheduledTask != null) {
            // cancel(true) interrupts a poll in progress. The scheduler stays alive, so a later
            // scan can schedule again.
            scheduledTask!!.cancel(true)
            scheduledTask = null
        }
    }
}
