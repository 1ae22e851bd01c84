/*
 * Runs BLE discovery for equipment through a BleManager that start creates and refresh discards. A
 * single BluetoothDiscoveryCallback, made with the instance, receives the scan results and writes
 * to the inherited foundAddresses set. Every call on the BleManager is skipped while connection is
 * null, so the listener calls in performScan and cancelScan still happen before start.
 */
package app.equipment.bluetooth

import android.content.Context as EquipmentContext
import ble.BleManager
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2.ConnectionTransport

class BluetoothEquipment(
    context: EquipmentContext,
    equipmentDiscoveryListener: BluetoothDiscoverer.EquipmentDiscoveryListener
) :
    BluetoothDiscoverer(context, equipmentDiscoveryListener) {

    /**
     * Created once and passed to every BleManager that start builds.
     */
    private val callback = BluetoothDiscoveryCallback(this, equipmentDiscoveryListener)

    /**
     * Null until start runs, and null again after refresh.
     */
    private var connection: BleManager? = null

    override fun performScan() {
        listener.onProtocolDetected(ConnectionTransport.BTLE)
        connection?.stopScan()
    }

    override fun refresh() {
        performScan()
        connection?.shutdown()
        connection = null
    }

    override fun cancelScan() {
        this.notifyDiscoveryStopped()
        listener.onConnectionLost()
        // Clearing the set lets the callback report already seen addresses again.
        foundAddresses.clear()
        connection?.startScan()
    }

    /**
     * Any existing manager is stopped and shut down before it is replaced, so at most one
     * BleManager is held.
     */
    override fun start() {
        connection?.let {
            it.stopScan()
            it.shutdown()
            connection = null

        }
        connection = BleManager(context, callback)
    }
}
