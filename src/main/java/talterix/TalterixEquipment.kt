/*
 * Bluetooth discoverer that finds nothing over the radio. performScan hands the listener one
 * device right away, named from a string resource and carrying equipmentId, and cancelScan does
 * nothing. It lists every Equipment2 type as available.
 */
package talterix

import android.content.Context
import app.permissions.Equipment2
import com.jalrilia.R
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.protocol.talterix.TalterixFoundDevice

class TalterixEquipment(context: Context, listener: BluetoothDiscoverer.EquipmentDiscoveryListener) : BluetoothDiscoverer(context, listener) {
    override val availableEquipment: List<Equipment2>
        get() = Equipment2.allTypes

    override fun performScan() {
        listener.onDeviceFound(TalterixFoundDevice(context.getString(R.string.talterix_name), equipmentId))
    }
    override fun cancelScan() {}
}
