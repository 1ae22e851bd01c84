/*
 * Receives Bluetooth LE scan callbacks and turns each newly seen device into a FoundDevice for the
 * discovery view model. Repeats are filtered through the scanner's foundAddresses collection,
 * which the scanner clears before each scan, so a device is reported once per scan. Only device
 * discovery does any work; the connection, service, read, notification and write callbacks have
 * empty bodies.
 */
package app.bluetooth.discovery

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import ble.BleListener
import java.util.UUID

class BleDiscoveryListener(
    private val scanner: BleEquipmentScanner,
    listener: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
) : BleListener {

    /**
     * Held as the discovery-listener interface, so only that interface's callbacks are reachable
     * from here.
     */
    private val listener: BluetoothDiscoverer.EquipmentDiscoveryListener = listener

    override fun onDeviceFound(device: BluetoothDevice) {
        val address = device.address
        // A repeated advertisement from an address already recorded in this scan is dropped; a
        // null address passes this check and then fails the non-null assertion below.
        if (scanner.foundAddresses.contains(address)) return
        scanner.foundAddresses.add(address!!)

        listener.onDeviceFound(
            FoundDevice(
                device.address,
                device.name,
                Equipment2.ConnectionTransport.BTLE,
                scanner.equipmentId,
                address,
                1,
                false,
                "",
                "",
                2
            )
        )
    }

    override fun onDeviceConnected(device: BluetoothDevice) {}

    override fun onDisconnected() {}

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {}

    override fun onCharacteristicRead(uuid: UUID, value: ByteArray) {}

    override fun onDescriptorRead(characteristicUuid: UUID, uuid: UUID, value: ByteArray) {}

    override fun onValueChanged(uuid: UUID, value: ByteArray) {}

    override fun onWriteResult(uuid: UUID, success: Boolean) {}

}
