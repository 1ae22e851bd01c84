/*
 * Adapts the SDK's singleton BLE device manager to BluetoothDiscoverer. start registers this
 * object as the SDK callback and starts the service; refresh stops the scan, unregisters and stops
 * the service. Scanning depends on the service being up: cancelScan sets scanPending until
 * onSWBLEServiceStart sets serviceStarted and calls cancelScan again. That second call clears the
 * known addresses and begins an SDK scan. Each list update reports every address not yet seen to
 * the listener.
 */
package app.treadmill2

import android.content.Context
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import com.sunwayelectronic.sdk.ISWDeviceEvent
import com.sunwayelectronic.sdk.SWBLEDeviceManager
import com.sunwayelectronic.sdk.SWDevice
import com.sunwayelectronic.sdk.SWDeviceConnectionError

/**
 * Finds Valdavio devices through the SDK's BLE device manager and reports each new address to the
 * listener.
 */
class ValdavioScanner(context: Context, listener: EquipmentDiscoveryListener) :
    BluetoothDiscoverer(context, listener), ISWDeviceEvent {
    /**
     * This flag is set and cleared only by the SDK's service start and stop callbacks.
     */
    private var serviceStarted = false
    /**
     * Records a cancelScan call made before the service started, so onSWBLEServiceStart can replay
     * it.
     */
    private var scanPending = false
    override fun start() {
        if (SWBLEDeviceManager.getInstance() != null) {
            SWBLEDeviceManager.getInstance().addDeviceCallback(this)
            SWBLEDeviceManager.getInstance().startService(context)
        }
    }

    override fun performScan() {
        listener.onProtocolDetected(ConnectionTransport.BTLE)
        SWBLEDeviceManager.getInstance().stopScanDevice()
    }

    override fun cancelScan() {
        // With Bluetooth off, publishEquipment is called instead of scanning.
        if (!bluetoothAdapter.isEnabled) {
            publishEquipment()
        } else {
            // The scan is deferred until the SDK service reports that it has started
            if (!serviceStarted) scanPending = true
            else {
                scanPending = false
                notifyDiscoveryStopped()
                listener.onConnectionLost()
                // Clearing the set lets devices seen in an earlier scan be reported again by
                // onSWDevicesListUpdate.
                foundAddresses.clear()
                SWBLEDeviceManager.getInstance().scanDevice()
            }
        }
    }

    /**
     * performScan stops any running scan before the callback is removed and the service is
     * stopped.
     */
    override fun refresh() {
        performScan()
        if (SWBLEDeviceManager.getInstance() != null) {
            SWBLEDeviceManager.getInstance().removeDeviceCallback(this)
            SWBLEDeviceManager.getInstance().stopService()
        }
    }


    // implement ISWDeviceEvent
    override fun onSWBLEServiceStart() {
        serviceStarted = true
        if (scanPending) {
            // Replays the deferred request. serviceStarted is already true, so this call scans
            // instead of deferring again.
            cancelScan()
        }
    }

    override fun onSWBLEServiceStop() {
        serviceStarted = false
    }

    override fun onSWDevicesListUpdate() {
        for (swDevice in SWBLEDeviceManager.getInstance().getDevices()) {
            swDevice.getName()
            swDevice.getAddress()
            // Because the SDK resends the whole list on each update, this check means each address
            // reaches onDeviceFound only once until the next scan clears the set.
            if (!foundAddresses.contains(swDevice.getAddress())) {
                foundAddresses.add(swDevice.getAddress())
                val extra = FoundDevice(
                    swDevice.getAddress(),
                    swDevice.getName(),
                    ConnectionTransport.BTLE,
                    equipmentId,
                    swDevice.getAddress(),
                    1,
                    false,
                    "",
                    "",
                    2
                )
                listener.onDeviceFound(extra)
            }
        }
    }

    override fun onSWDevicesConnected(swDevice: SWDevice) {
        swDevice.getName()
        swDevice.getAddress()
    }

    override fun onSWDevicesDisconnected(swDevice: SWDevice) {
    }

    override fun onSWDeviceErrorOccurred(swDeviceConnectionError: SWDeviceConnectionError) {
        swDeviceConnectionError.toString()
    }
}
