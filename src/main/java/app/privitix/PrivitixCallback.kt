/*
 * Forwards equipment discovered by DCEquipmentManager to the discovery listener as BTLE
 * FoundDevice entries, reporting each address once. It uses the scanner's foundAddresses set as
 * shared state. The scanner clears that set whenever it restarts a scan, so a device is reported
 * again in each new scan cycle. The initialization event is only logged.
 */
package app.privitix

import android.util.Log
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCEquipmentManager
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

class PrivitixCallback(
    private val scanner: PrivitixEquipmentScanner,
    private val listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : DCEquipmentManager.DCEquipmentManagerCallback {
    override fun equipmentManagerDidInitialized() {
        Log.e("KEVDOMYOS", "didInitialize")
    }

    override fun equipmentManagerDidDiscoverEquipment(dcEquipment: DCEquipment) {
        // equipmentId is read from the scanner at the time of each discovery, so every reported
        // device carries the scanner's current value.
        val addr = scanner.equipmentId
        dcEquipment.address
        dcEquipment.toString()
        val equipmentName = dcEquipment.name
        // Checking and then adding the address removes duplicates within one scan cycle. For
        // example, three discovery events for the same address lead to a single onDeviceFound
        // call.
        if (!scanner.foundAddresses.contains(dcEquipment.address)) {
            scanner.foundAddresses.add(dcEquipment.address)
            listener.onDeviceFound(
                FoundDevice(
                    dcEquipment.address,
                    equipmentName,
                    Equipment2.ConnectionTransport.BTLE,
                    addr,
                    dcEquipment.address,
                    1,
                    false,
                    "",
                    "",
                    2
                )
            )
        }
    }

    override fun equipmentManagerDidUnBound() {

    }

    override fun equipmentManagerDidLostEquipment(dcEquipment: DCEquipment?) {

    }

    override fun equipmentManagerDidConnectEquipment(dcEquipment: DCEquipment) {

    }

    override fun equipmentManagerDidDisconnectEquipment(dcEquipment: DCEquipment) {

    }
}
