/*
 * Drives BLE sensor discovery through a lazily created HardwareConnector and reports results
 * through the EquipmentDiscoveryListener given to the superclass. When Bluetooth is enabled,
 * cancelScan clears foundAddresses and restarts discovery with a DeviceDiscoveryListener, which
 * filters each sensor by deviceCode and uses foundAddresses to report each address once; when
 * Bluetooth is off, it calls publishEquipment instead. performScan reports the BTLE transport and
 * stops any discovery in progress. The connector stays null until cancelScan first runs with
 * Bluetooth enabled.
 */
package app.equipment.discovery3

import android.widget.Toast
import android.content.Context
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.ralrevio.connector.HardwareConnector

class BluetoothLeDiscoveryHelper(ctx: Context, listener: EquipmentDiscoveryListener, deviceCode: Int) : BluetoothDiscoverer(ctx, listener) {

    val deviceCode: Int

    private var connector: HardwareConnector? = null

    private val discoveryListener: DeviceDiscoveryListener
    private val connectorListener: HardwareConnectorListener

    override fun cancelScan() {
        if (bluetoothAdapter.isEnabled) {
            // The first call while Bluetooth is enabled creates the connector; later calls reuse
            // it.
            connector = connector ?: HardwareConnector(context, connectorListener)

            notifyDiscoveryStopped()
            if (connector == null) {
                Toast.makeText(
                    context,
                    "Error: could not discover Bluetooth Smart devices",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                listener.onConnectionLost()

                // Clearing before the restart lets devices seen in an earlier round be reported
                // again.
                foundAddresses.clear()
                connector!!.stopDiscovery(discoveryListener)
                connector!!.startDiscovery(discoveryListener)
            }

        } else {
            publishEquipment()
        }
    }

    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)

        if (connector != null && connector!!.isDiscovering) connector!!.stopDiscovery(
            discoveryListener
        )
    }

    companion object {
        const val defaultValue = 0
    }

    init {
        this.deviceCode = deviceCode

        discoveryListener = DeviceDiscoveryListener(this, listener)
        connectorListener = HardwareConnectorListener()
    }
}
