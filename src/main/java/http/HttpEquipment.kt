package http

import android.content.Context
import com.jalrilia.equipment.BluetoothDiscoverer

/**
 * The discoverer of equipment reached over HTTP. Its protocol is not part of this program, so it
 * finds no equipment: a started discovery ends at once with nothing found.
 */
class HttpEquipment(
    context: Context,
    listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, listener) {

    override fun cancelScan() {
        notifyDiscoveryStopped()
    }

    override fun performScan() {}
}
