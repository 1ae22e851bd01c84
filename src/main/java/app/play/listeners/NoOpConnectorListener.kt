/*
 * Hardware connector listener whose two callbacks, for connector state changes and firmware update
 * notices, both do nothing, so registering it adds no reaction to either event.
 */
package app.play.listeners

import com.ralrevio.connector.HardwareConnector
import com.ralrevio.connector.HardwareConnectorEnums
import com.ralrevio.connector.HardwareConnectorTypes
import com.ralrevio.connector.conn.connections.SensorConnection

class NoOpConnectorListener : HardwareConnector.Listener {
    override fun onHardwareConnectorStateChanged(
        networkType: HardwareConnectorTypes.NetworkType,
        state: HardwareConnectorEnums.HardwareConnectorState
    ) {
        // do nothing
    }

    override fun onFirmwareUpdateRequired(
        connection: SensorConnection,
        currentFirmwareVersion: String,
        recommendedFirmwareVersion: String
    ) {
        // do nothing
    }
}
