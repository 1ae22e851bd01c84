/*
 * Turns each scanned BluetoothDevice into a FoundDevice for the owning BleDiscovery's listener.
 * The discoverer's shared foundAddresses set is used to drop repeats, and BleDiscovery clears that
 * set before each scan.
 */
package app.bluetooth2

import android.bluetooth.BluetoothDevice
import app.scooter.ScooterListener
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

class BleScanCallback(val discovery: BleDiscovery) : ScooterListener.ScooterListenerAdapter() {

    override fun onDataReceived(device: BluetoothDevice, record: ByteArray) {

        val discoverer: BluetoothDiscoverer = discovery
        val name = device.name
        val address = device.address

        val addresses = discoverer.foundAddresses

        // Each address is reported only once per discovery.
        if (!addresses.contains(address)) {
            val name2 = device.name
            // address!! throws if the device reports no address. The address is recorded before
            // the listener is called.
            addresses.add(address!!)

            // The device address is passed twice: as the first argument and again after the
            // equipment id. The advertisement record bytes are not used.
            val foundDevice = FoundDevice(
                device.address,
                device.name,
                Equipment2.ConnectionTransport.BTLE,
                discoverer.equipmentId,
                address,
                1,
                false,
                "",
                "",
                2
            )

            discoverer.listener.onDeviceFound(foundDevice)
        }
    }
}
