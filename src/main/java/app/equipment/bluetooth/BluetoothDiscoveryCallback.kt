/*
 * Turns BLE scan callbacks into EquipmentDiscoveryListener events for one BluetoothEquipment. Only
 * onDeviceFound does any work. It checks the address against the manager's shared foundAddresses
 * set and reports a FoundDevice with BTLE transport and the manager's equipmentId. All other
 * callbacks are empty, so connection, read, write and disconnect events are dropped here.
 */
package app.equipment.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import ble.BleListener
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import java.util.UUID

class BluetoothDiscoveryCallback(
    private val manager: BluetoothEquipment,
    listener: EquipmentDiscoveryListener
) : BleListener {

    private val listener: EquipmentDiscoveryListener = listener

    override fun onDeviceConnected(device: BluetoothDevice) {

    }


    override fun onWriteResult(uuid: UUID, success: Boolean) {

    }

    override fun onDescriptorRead(
        characteristicUuid: UUID,
        uuid: UUID,
        value: ByteArray
    ) {

    }

    override fun onCharacteristicRead(uuid: UUID, value: ByteArray) {

    }

    override fun onValueChanged(uuid: UUID, value: ByteArray) {

    }

    override fun onServicesDiscovered(services: List<BluetoothGattService>) {

    }

    override fun onDeviceFound(device: BluetoothDevice) {
        // Each scanned address is reported to the listener only once
        if (!manager.foundAddresses.contains(device.address)) {
            // Recorded before notifying. The set is shared with BluetoothEquipment, whose
            // cancelScan clears it so the same devices can be reported again.
            manager.foundAddresses.add(device.address)
            // The address fills both the first and sixth arguments. The name is whatever the
            // platform device reports.
            val dev = FoundDevice(
                device.address,
                device.name,
                ConnectionTransport.BTLE,
                manager.equipmentId,
                device.address,
                1,
                false,
                "",
                "",
                2
            )
            listener.onDeviceFound(dev)
        }
    }


    override fun onDisconnected() {

    }
}
