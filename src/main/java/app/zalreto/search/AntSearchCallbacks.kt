/*
 * Receives MultiDeviceSearch callbacks and passes them on to the discovery listener and to the
 * owning ZalreToEquipmentSearch. For each found device, the device number is recorded in the
 * search's foundAddresses. The ANT device type is matched against SensorType, and the result is
 * reported as a FoundDevice that uses the device number as both its first and last argument. When
 * a search stops with SUCCESS or CHANNEL_NOT_AVAILABLE, the listener is told and the owner's
 * performScan is called. Any other stop reason is ignored.
 */
package app.zalreto.search

import app.fennetro.ZalreToEquipment.SensorType
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice

class AntSearchCallbacks(
    val equipmentSearch: ZalreToEquipmentSearch,
    listener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : MultiDeviceSearch.SearchCallbacks {
    val listener: BluetoothDiscoverer.EquipmentDiscoveryListener = listener

    override fun onSearchStarted(supportsRssi: MultiDeviceSearch.RssiSupport) {
    }

    override fun onDeviceFound(deviceFound: com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult) {
        equipmentSearch.foundAddresses.add(deviceFound.antDeviceNumber.toString())
        // Takes the first SensorType whose deviceType equals the reported type, or null when no
        // SensorType has that type.
        val sensor: SensorType? = SensorType.values().firstOrNull { it.deviceType == deviceFound.antDeviceType }

        // -1 when the device type matches no known sensor
        var EquipmentClass: Int = -1
        // Stays 0 for unmatched devices, and a 0 here means sensorType is never set on the
        // FoundDevice.
        var priority = 0

        if (sensor != null) {
            EquipmentClass = sensor.deviceTypeId
            priority = sensor.searchPriority
        }

        listener.onDeviceFound(
            FoundDevice(
                deviceFound.antDeviceNumber.toString(),
                deviceFound.antDeviceType.toString(),
                Equipment2.ConnectionTransport.ZALRETO,
                EquipmentClass,
                deviceFound.antDeviceNumber.toString()
            )
                .also {
                    // Cadence sensors are reported with sensor type 4
                    if (priority != 0) {
                        // This override is reached only when the matched SensorType has a nonzero
                        // searchPriority. A cadence type whose priority is 0 keeps the
                        // FoundDevice's default sensorType.
                        if (deviceFound.antDeviceType == DeviceType.BIKE_CADENCE) {
                            priority = 4
                        }
                        it.sensorType = priority
                    }
                }
        )
    }

    override fun onSearchStopped(reason: RequestAccessResult) {
        when (reason) {
            // Reports the missing dependency's name and package to the listener, then still calls
            // performScan.
            RequestAccessResult.CHANNEL_NOT_AVAILABLE -> {
                listener.onEquipmentInfo(
                    AntPluginPcc.getMissingDependencyName(),
                    AntPluginPcc.getMissingDependencyPackageName()
                )

                equipmentSearch.performScan()
            }

            // The listener hears onScanStarted before performScan runs.
            RequestAccessResult.SUCCESS -> {
                listener.onScanStarted()
                equipmentSearch.performScan()
            }

            else -> {

            }
        }
    }
}
