/*
 * Bluetooth LE discoverer that scans for devices advertising one service UUID and forwards them
 * through a BleDiscoveryListener. A BleManager is created on demand, and start and refresh discard
 * it. cancelScan is the method that begins a scan, after clearing the found addresses so each scan
 * reports devices afresh.
 */
package app.bluetooth.discovery

import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import android.content.Context as EquipmentContext
import ble.BleManager

class BleEquipmentScanner(
    context: EquipmentContext,
    equipmentDiscoveryListener: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel,
    UUID: String
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {

    val serviceUuid: String = UUID

    /**
     * The callback only stores this scanner during construction and reads its fields when a device
     * arrives.
     */
    private val callback = BleDiscoveryListener(
        scanner = this,
        listener = equipmentDiscoveryListener
    )

    private var gattClient: BleManager? = null

    override fun start() {
        gattClient?.stopScan()
        gattClient?.shutdown()
        gattClient = null
        gattClient = BleManager(context, callback)
    }

    override fun cancelScan() {
        // With the adapter off, no manager is created and publishEquipment runs instead of a scan.
        if (!bluetoothAdapter.isEnabled) {
            publishEquipment()
            return
        }
        notifyDiscoveryStopped()
        if (gattClient == null) {
            gattClient = BleManager(context, callback)
        }
        listener.onScanStarted()
        foundAddresses.clear()
        gattClient?.startScanForService(serviceUuid)
    }

    /**
     * performScan runs first, so the scan is stopped before the manager is shut down and dropped;
     * the next cancelScan builds a new one.
     */
    override fun refresh() {
        performScan()
        if (gattClient != null) {
            gattClient!!.stopScan()
            gattClient!!.shutdown()
            gattClient = null
        }
    }

    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)
        gattClient?.stopScan()
    }

}
