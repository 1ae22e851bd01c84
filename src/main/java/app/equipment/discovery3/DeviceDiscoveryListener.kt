/*
 * Filters the sensors the HardwareConnector finds and turns each accepted one into a FoundDevice
 * for the discovery listener. For each discovered ConnectionParams it reads the Bluetooth device
 * address from the serialized JSON and checks the sensor and product type against the owner's
 * deviceCode. It then reports the device only if its address is not yet in the owner's
 * foundAddresses and its network is BTLE. RSSI changes and lost devices are ignored.
 */
package app.equipment.discovery3

import android.util.Log
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import com.ralrevio.connector.HardwareConnectorTypes.SensorType
import com.ralrevio.connector.conn.connections.params.ConnectionParams
import com.ralrevio.connector.conn.connections.params.ProductType
import com.ralrevio.connector.listeners.discovery.DiscoveryListener
import org.json.JSONException
import org.json.JSONObject

class DeviceDiscoveryListener(
    private val owner: BluetoothLeDiscoveryHelper,
    val listener: EquipmentDiscoveryListener
) : DiscoveryListener {

    override fun onDeviceDiscovered(conParams: ConnectionParams) {
        conParams.name
        val serviced = owner.equipmentId
        // Stays empty if the serialized params lack a bluetoothDevice key or fail to parse; the
        // empty string then serves as the address in the duplicate check and in the FoundDevice.
        var btDevice = ""
        try {
            val jsonObject = JSONObject(conParams.serialize())

            if (jsonObject.has("bluetoothDevice")) {
                btDevice = jsonObject.getString("bluetoothDevice")
            }
        } catch (e: JSONException) {
            Log.e("Error", e.message!!)
        }

        val deviceName = conParams.name
        val sensorType = conParams.sensorType
        val productType = conParams.productType

        // Only keep sensors that match the requested device code; unknown codes are rejected
        val deviceCode = owner.deviceCode
        when (deviceCode) {
            // && binds tighter than ||, so code 0 keeps BIKE_POWER or FITNESS_EQUIP sensors except
            // the two product types named here; codes 81 and 67 accept those two instead, each
            // taking only its own product type.
            0 -> if (sensorType !== SensorType.BIKE_POWER && sensorType !== SensorType.FITNESS_EQUIP || productType === ProductType.WAHOO_KICKR_SNAP || productType === ProductType.WAHOO_KICKR_CORE)
                return
            1, 37 -> if (sensorType !== SensorType.BIKE_SPEED_CADENCE)
                return
            3 -> if (sensorType !== SensorType.BIKE_CADENCE && sensorType !== SensorType.BIKE_SPEED_CADENCE)
                return
            // Code 14 accepts any sensor type.
            14 -> {
            }
            16, 22, 23, 24 -> if (sensorType !== SensorType.FOOTPOD && sensorType !== SensorType.HEARTRATE && sensorType !== SensorType.BIKE_POWER)
                return
            2 -> if (sensorType !== SensorType.HEARTRATE)
                return
            53 -> if (sensorType !== SensorType.BIKE_SPEED && sensorType !== SensorType.BIKE_SPEED_CADENCE)
                return
            81 -> if ((sensorType !== SensorType.BIKE_POWER && sensorType !== SensorType.FITNESS_EQUIP) || productType !== ProductType.WAHOO_KICKR_CORE)
                return
            67 -> if (sensorType !== SensorType.BIKE_POWER && sensorType !== SensorType.FITNESS_EQUIP || productType !== ProductType.WAHOO_KICKR_SNAP)
                return
            66 -> if (sensorType !== SensorType.FITNESS_EQUIP)
                return
            else -> return
        }

        // A repeated address is skipped until cancelScan clears foundAddresses for the next round.
        if (!owner.foundAddresses.contains(btDevice) && conParams.networkType.isBtle()) {
            owner.foundAddresses.add(btDevice)
            val candidate = FoundDevice(
                conParams.serialize() ?: "",
                deviceName,
                Equipment2.ConnectionTransport.BTLE,
                serviced,
                btDevice,
                1,
                false,
                "",
                "",
                2
            )
            // Only BIKE_CADENCE sensors get sensorType 4 and only BIKE_SPEED_CADENCE ones get
            // signalStrength 1; every other field keeps its constructor value.
            if (conParams.sensorType == SensorType.BIKE_CADENCE) {
                candidate.sensorType = 4
            }
            if (conParams.sensorType == SensorType.BIKE_SPEED_CADENCE) {
                candidate.signalStrength = 1
            }
            listener.onDeviceFound(candidate)
        }
    }

    override fun onDiscoveredDeviceRssiChanged(params: ConnectionParams, signal: Int) {

    }

    override fun onDiscoveredDeviceLost(params: ConnectionParams) {

    }
}
