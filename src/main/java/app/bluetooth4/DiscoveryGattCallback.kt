/*
 * Receives BleManager events during discovery and passes only newly seen devices to the discovery
 * listener, ignoring every other event. It shares the owner's foundAddresses set, which
 * BluetoothDiscoveryEquipment clears when cancelScan runs.
 */
package app.bluetooth4

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import ble.BleListener
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import java.util.UUID

internal class DiscoveryGattCallback(
    private val owner: BluetoothDiscoveryEquipment,
    private val listener: EquipmentDiscoveryListener,
) : BleListener {

    override fun onDeviceConnected(device: BluetoothDevice) {}

    override fun onDisconnected() {}

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {}

    override fun onDescriptorRead(characteristicUuid: UUID, uuid: UUID, value: ByteArray) {}

    override fun onValueChanged(uuid: UUID, value: ByteArray) {}

    override fun onWriteResult(uuid: UUID, success: Boolean) {}

    override fun onDeviceFound(device: BluetoothDevice) {
        val address = device.address

        // An address already in the owner's set is skipped, so each device is reported once until
        // the set is cleared.
        if (!owner.foundAddresses.contains(address)) {
            owner.foundAddresses.add(address)

            // The address is passed twice, first and again after owner.equipmentId, and the
            // transport is always BTLE.
            listener.onDeviceFound(
                FoundDevice(
                    device.address,
                    device.name,
                    Equipment2.ConnectionTransport.BTLE,
                    owner.equipmentId,
                    address,
                    1,
                    false,
                    "",
                    "",
                )
            )
        }
    }

    override fun onCharacteristicRead(uuid: UUID, value: ByteArray) {}
}
