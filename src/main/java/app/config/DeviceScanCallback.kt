/*
 * Handles each BLE scan result for a BleEquipmentScanner. It writes the device and scan record
 * into the scanner's shared holder, clones it, and lets StateUpdater fill in the clone when
 * discoveredDevices does not contain it. The device type becomes a class number that is checked
 * against the scanner's equipmentType, and a match is sent to the listener as a FoundDevice.
 * onStop reports a lost connection and resets discoveredDevices.
 */
package app.config

import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import com.xm.fit.fsble.ble.callback.BleScanCallback
import com.xm.fit.fsble.ble.model.BleDevice
import device.session.DeviceState2
import device.session.DeviceType2
import device.state.StateUpdater

class DeviceScanCallback(private val scanner: BleEquipmentScanner) : BleScanCallback() {

    override fun onLeScan(bleDevice: BleDevice?, rssi: Int, scanRecord: ByteArray?) {

        bleDevice.toString()


        if (scanRecord != null) {
            // Fill the shared holder with this result, then work on a clone of it
            val scanResultHolder = scanner.scanResultHolder.also {
                it.bleDevice = bleDevice
                it.rawData = scanRecord
            }

            val deviceState = scanResultHolder.clone()

            val currentDevice = if (!scanner.discoveredDevices.contains(deviceState)) {
                StateUpdater.update(deviceState)
                // A device whose type is still null after StateUpdater runs is dropped here.
                deviceState.takeIf { it.deviceType != null }
            } else null

            currentDevice.toString()
            currentDevice?.deviceType.toString()

            currentDevice?.let { device ->
                val deviceClass = when (device.deviceType) {
                    DeviceType2.Treadmill -> 1
                    DeviceType2.Bike -> 2
                    DeviceType2.SpinBike -> 3
                    DeviceType2.IndoorBike -> 4
                    DeviceType2.Stepper -> 5
                    else -> 0
                }

                val matchingDeviceType = scanner.equipmentType

                // Example: a SpinBike (class 3) is accepted when the scanner wants TYPE_BIKE or
                // TYPE_ELLIPTICAL. A Bike (class 2) matches only TYPE_ELLIPTICAL, and class 0
                // never matches.
                val isMatchingDevice = when (deviceClass) {
                    1 -> matchingDeviceType == Equipment2.EquipmentType2.TYPE_TREADMILL
                    2 -> matchingDeviceType == Equipment2.EquipmentType2.TYPE_ELLIPTICAL
                    3, 4 -> matchingDeviceType == Equipment2.EquipmentType2.TYPE_BIKE ||
                            matchingDeviceType == Equipment2.EquipmentType2.TYPE_ELLIPTICAL
                    5 -> matchingDeviceType == Equipment2.EquipmentType2.TYPE_ROWING_MACHINE
                    else -> false
                }

                if (isMatchingDevice) {
                    val deviceName = bleDevice?.name ?: "Fitshow unnamed"
                    // The MAC address is passed to FoundDevice twice, as the first and the fifth
                    // argument.
                    val address = bleDevice?.mac!!
                    val foundDevice = FoundDevice(
                        address,
                        deviceName,
                        Equipment2.ConnectionTransport.BTLE,
                        scanner.equipmentId,
                        address,
                        1,
                        false,
                        "",
                        "",
                        2
                    )
                    scanner.listener.onDeviceFound(foundDevice)
                }
            }
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
        scanner.listener.onConnectionLost()
        // This empties the list that the contains check in onLeScan consults.
        scanner.discoveredDevices = ArrayList<DeviceState2>()
    }

    override fun onScanUnavailable() {

    }
}
