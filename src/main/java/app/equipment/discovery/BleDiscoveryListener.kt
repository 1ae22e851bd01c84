/*
 * Connects BleManager callbacks to the onboarding view model and turns each newly detected MAC
 * address into a FoundDevice. Only onDeviceDetected changes any state. The other callbacks compute
 * a value and discard it. Repeats are filtered through owner.foundAddresses, the set that
 * BleEquipmentDiscovery.cancelScan clears before each new run, so a device can be reported again
 * after that.
 */
package app.equipment.discovery

import app.ble.BleEvent
import app.ble.BleManager
import app.ble.TreadmillData
import android.bluetooth.BluetoothDevice
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

class BleDiscoveryListener(private val owner: BleEquipmentDiscovery,private val viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel) : BleManager.Listener {
    override fun onBluetoothDeviceFound(bluetoothDevice: BluetoothDevice) {
        // Like the other callbacks except onDeviceDetected, this one has no effect on discovery or
        // on the view model.
        bluetoothDevice.toString()
    }

    override fun onDevicesUpdated(event: Int, devices: ArrayList<BleScanBoard>) {
        devices.size
    }

    override fun onScanEvent(data: TreadmillData) {
       data.toString()
    }

    override fun onDiscoveryEvent(event: BleEvent) {
        event.toString()
    }

    override fun onDeviceDetected(mac: String, name: String) {
        val equipmentId = owner.equipmentId
        // The address is recorded before the device is built, so only the first detection of a MAC
        // in a run reaches viewModel.onDeviceFound. Later detections of the same MAC are ignored
        // until the set is cleared.
        if (!owner.foundAddresses.contains(mac)){
            owner.foundAddresses.add(mac)
            // The MAC is used as both connection string and unique id, and the signal strength takes the
            // owner's equipmentId.
            val device = FoundDevice(
                connectionString = mac,
                name = name,
                networkType = Equipment2.ConnectionTransport.BTLE,
                signalStrength = equipmentId,
                uniqueId = mac,
                maxConnections = 1,
                connected = false,
                realMachineBrand = "",
                realMachineModel = "",
                sensorType = 2
            )
            viewModel.onDeviceFound(device)
        }

    }

    override fun onConnectStateChanged(connectState: BleManager.ConnectState) {
        connectState.toString()
    }
}
