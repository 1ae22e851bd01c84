/*
 * Broadcast receiver for classic Bluetooth discovery. It reports each newly seen device address to
 * the discovery listener once and tells the SearchController when discovery finishes.
 */
package app.play.listeners

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice

class BluetoothDeviceReceiver(viewModel: AdditionalSensorHelperViewModel, scanner: SearchController) : BroadcastReceiver() {
    private val viewModel: EquipmentDiscoveryListener = viewModel
    private val scanner: SearchController = scanner

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (BluetoothDevice.ACTION_FOUND == action) {
            val device = intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
            // A missing device extra yields the address "Unknown", so all such broadcasts collapse
            // into a single entry.
            val address = device?.address ?: "Unknown"
            // Deduplicates on the controller's shared foundAddresses set, so repeat ACTION_FOUND
            // broadcasts for one address are dropped after the first.
            if (scanner.foundAddresses.contains(address).not()) {
                scanner.foundAddresses.add(address)
                // The address serves as both the id and the address, and the name falls back to
                // "Unknown".
                viewModel.onDeviceFound(FoundDevice(address, device?.name ?: "Unknown", ConnectionTransport.BT, 6, address, 1, false, "", "", 2))
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
            scanner.onDiscoveryFinished()
        }
    }
}
