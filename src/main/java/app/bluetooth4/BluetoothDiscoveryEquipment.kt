/*
 * Searches for BLE equipment through a BleManager that start() creates and wires to
 * DiscoveryGattCallback, which reports each new address once by using this class's foundAddresses
 * set. Every other method reaches the client only through a null check, so before start() they
 * touch only the listener and the set.
 */
package app.bluetooth4

import ble.BleManager
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import android.content.Context as EquipmentContext

class BluetoothDiscoveryEquipment(
    context: EquipmentContext,
    equipmentDiscoveryListener: BluetoothDiscoverer.EquipmentDiscoveryListener,
    private val deviceAddress: String?,
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {

    private val callback: DiscoveryGattCallback = DiscoveryGattCallback(this, equipmentDiscoveryListener)

    private var gattClient: BleManager? = null

    override fun cancelScan() {
        if (!bluetoothAdapter.isEnabled) {
            notifyDiscoveryStopped()
        } else {
            notifyDiscoveryStopped()
            listener.onConnectionLost()

            // Clearing the set lets the callback report already seen devices again.
            foundAddresses.clear()
            if (gattClient != null) {
                // scan for the given device only when an address is known
                if (!deviceAddress.isNullOrEmpty()) {
                    gattClient!!.startScanForService(deviceAddress)
                } else {
                    gattClient!!.startScan()
                }
            }
        }
    }

    override fun refresh() {
        performScan()
        // performScan above stops the scan first; the client is then shut down and dropped, so
        // start() must run before scanning again.
        gattClient?.shutdown()
        gattClient = null
    }

    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)

        gattClient?.stopScan()
    }

    override fun start() {
        // reset all
        gattClient?.stopScan()
        // Any previous client is stopped and shut down before it is replaced, so one client is
        // held at a time.
        gattClient?.shutdown()
        gattClient = null

        // create GATT client
        gattClient = BleManager(context, callback)
    }
}
