/*
 * Gives the HardwareConnector a listener whose two callbacks have empty bodies, so firmware-update
 * requests and connector state changes are received but cause nothing to happen.
 */
package app.equipment.discovery3

import com.ralrevio.connector.HardwareConnector
import com.ralrevio.connector.HardwareConnectorEnums
import com.ralrevio.connector.HardwareConnectorTypes
import com.ralrevio.connector.conn.connections.SensorConnection

class HardwareConnectorListener : HardwareConnector.Listener {

    override fun onFirmwareUpdateRequired(conn: SensorConnection, productName: String, version: String) {

    }

    override fun onHardwareConnectorStateChanged(
        type: HardwareConnectorTypes.NetworkType,
        state: HardwareConnectorEnums.HardwareConnectorState
    ) {

    }

}
