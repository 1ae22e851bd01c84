/*
 * Turns discovery results into found bike sensors for the additional-sensor view model. Each
 * device is matched against the known sensor kinds, deduplicated by the Bluetooth address read
 * from its serialized parameters, limited to Bluetooth Smart, then wrapped in a FoundDevice and
 * passed to the sink. The shared DiscoveryState holds the wanted sensor IDs and the addresses
 * already reported.
 */
package app.play.listeners

import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import com.ralrevio.connector.HardwareConnectorTypes
import com.ralrevio.connector.conn.connections.params.ConnectionParams
import com.ralrevio.connector.conn.connections.params.ProductType
import com.ralrevio.connector.listeners.discovery.DiscoveryListener
import app.equipment.discovery3.BikeSensorEquipment
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

class SensorDiscoveryListener(
    val deviceSink: AdditionalSensorHelperViewModel,
    val discoveryState: DiscoveryState
) : DiscoveryListener {
    override fun onDeviceDiscovered(conParams: ConnectionParams) {
        // ignore TMS10 and BTWIN SPD devices
        val name = conParams.name
        if (name.startsWith("TMS10-", false) || name.startsWith("BTWIN SPD-", false)) {
            return
        }
        var type = -1
        var bluetoothAddress = ""
        var matched = false
        // compare the discovered device with the known sensor kinds
        for (sensor in BikeSensorEquipment.SensorKind.values()) {
            val kindMatched = (conParams.name.contains("KICKR", false) && sensor.productType == ProductType.WAHOO_KICKR)
                || params(conParams) == sensor.sensorType
            if (kindMatched) {
                matched = true
                type = sensor.productCode
                bluetoothAddress = getBluetoothAddress(conParams)
                // stop at the first kind whose product code is one of the wanted sensor IDs
                Arrays.sort(discoveryState.sensorIds)
                if (Arrays.binarySearch(discoveryState.sensorIds, type) >= 0) {
                    break
                }
            }
        }
        if (!matched) return
        // make sure we have never parsed this device
        if (discoveryState.foundAddresses.contains(bluetoothAddress)) return
        // ignore devices that are not Bluetooth Smart
        if (!conParams.networkType.isBtle) return
        // The address is recorded only after the Bluetooth Smart check; an empty address from a
        // failed lookup is recorded too, so later devices without an address are skipped.
        discoveryState.foundAddresses.add(bluetoothAddress)
        val serialized = conParams.serialize() ?: ""
        val deviceName = conParams.name
        val networkType = Equipment2.ConnectionTransport.BTLE
        val deviceType = 1
        val foundDevice = FoundDevice(serialized, deviceName, networkType, type, bluetoothAddress, deviceType, false, "", "", 2)
        // Heart rate, bike power and footpod each get their own code; any other or null sensor
        // type gets 4.
        foundDevice.sensorType = when (conParams.sensorType) {
            HardwareConnectorTypes.SensorType.HEARTRATE -> 6
            HardwareConnectorTypes.SensorType.BIKE_POWER -> 5
            HardwareConnectorTypes.SensorType.FOOTPOD ->  8
            else -> 4
        }

        // add the device to the sink
        deviceSink.onDeviceFound(foundDevice)
    }

    override fun onDiscoveredDeviceLost(connectionParams: ConnectionParams) { /* NOP */
    }

    override fun onDiscoveredDeviceRssiChanged(connectionParams: ConnectionParams, rssi: Int) { /* NOP */
    }

    private fun params(conParams: ConnectionParams): HardwareConnectorTypes.SensorType? {
        return conParams.sensorType
    }

    /**
     * Reads the bluetoothDevice field of the serialized parameters as JSON; returns the empty
     * string when the field is missing or parsing fails.
     */
    private fun getBluetoothAddress(conParams: ConnectionParams): String {
        var bluetoothAddress = ""
        try {
            val serialized = conParams.serialize()
            val serializedJson = JSONObject(serialized)
            if (serializedJson.has("bluetoothDevice")) {
                bluetoothAddress = serializedJson.getString("bluetoothDevice")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bluetoothAddress
    }

}
