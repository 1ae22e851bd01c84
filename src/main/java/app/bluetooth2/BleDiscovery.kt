/*
 * Runs a Bluetooth LE scan for equipment that advertises one service UUID, and reports hits
 * through BleScanCallback. cancelScan creates and initializes a ScooterController. If the adapter
 * is off, it publishes equipment instead. Otherwise it clears the found addresses and starts the
 * filtered scan. performScan stops that scan, so it has something to stop only after cancelScan
 * has started one.
 */
package app.bluetooth2

import android.app.Activity
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import android.widget.Toast
import app.scooter.ScooterController
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2

class BleDiscovery(
    context: Context, listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, listener) {

    var leScanner: ScooterController? = null
    var isScanning = false

    override fun cancelScan() {

        // A new controller is built on every call and replaces any earlier one. Its callback holds
        // this discovery, so scan hits reach foundAddresses and the listener.
        leScanner = ScooterController(
            context as Activity,
            BleScanCallback(this)
        )

        leScanner!!.initialize()

        // With the adapter disabled, no scan starts and isScanning keeps its previous value.
        if (!bluetoothAdapter.isEnabled) {
            publishEquipment()
            return
        } else {
            notifyDiscoveryStopped()
            if (leScanner == null) {
                Toast.makeText(context, "Error: could not discover Bluetooth Smart devices", Toast.LENGTH_SHORT).show()
            } else {
                listener.onConnectionLost()
                // Clearing the set lets devices seen in an earlier run be reported again.
                foundAddresses.clear()
                // isScanning gates stopScan in performScan.
                isScanning = true

                var scanner = leScanner!!

                val builder = ScanSettings.Builder()

                val filter = ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("72d70001-501f-46f7-95f9-23846ee1aba3"))
                    .build()

                // The UUID filter is appended to the controller's own filter list, and the scan
                // uses that whole list.
                val filters = scanner.scanFilters
                filters.add(filter)
                scanner.bluetoothAdapter.bluetoothLeScanner.startScan(filters, builder.build(), scanner.scanCallback)
            }
        }
    }

    override fun performScan() {
        Log.e("BLEPafersDiscovery", "PAFERS.stopDiscovery")
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)

        val scanner = leScanner
        val scanning = isScanning

        // stopScan is given the same callback object that startScan received, which is how the
        // scanner identifies which scan to stop.
        if (scanner != null && scanning) {
            scanner.bluetoothAdapter.bluetoothLeScanner.stopScan(scanner.scanCallback)
        }
    }
}
