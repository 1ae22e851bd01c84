/*
 * Receives ANT+ multi-device search events and turns each found sensor into a FoundDevice for the
 * discovery listener. It also ends the search through the SearchController when the ANT plugin
 * reports a missing dependency or no adapter. Each found device number is also added to the
 * controller's foundDeviceNumbers collection. The view model is held only through its
 * EquipmentDiscoveryListener interface.
 */
package app.play.listeners

import android.util.Log
import app.fennetro.ZalreToEquipment.SensorType
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer.EquipmentDiscoveryListener
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice

class AntSearchCallbacks(viewModel: AdditionalSensorHelperViewModel, searchController: SearchController) : MultiDeviceSearch.SearchCallbacks {
    private val viewModel: EquipmentDiscoveryListener = viewModel
    private val searchController: SearchController = searchController

    override fun onSearchStarted(support: MultiDeviceSearch.RssiSupport) {
    }

    override fun onDeviceFound(result: MultiDeviceSearchResult) {
        val deviceType = result.deviceDisplayName + " " + result.antDeviceType + " " + result.antDeviceNumber
        // The device number is recorded before any filtering, so every search result is added to
        // the controller, whether or not it matches a known SensorType.
        searchController.foundDeviceNumbers.add(result.antDeviceNumber)
        var deviceTypeId = -1
        var sensorType = 0
        // The first SensorType whose deviceType equals the result's type supplies the type id and
        // the search priority. With no match, deviceTypeId stays -1 and sensorType stays 0.
        for (s in SensorType.values()) {
            if (result.antDeviceType == s.deviceType) {
                deviceTypeId = s.deviceTypeId
                sensorType = s.searchPriority
                break
            }
        }
        // The ANT device number, as a string, serves both as the id and as the address.
        val ant = FoundDevice(result.antDeviceNumber.toString(), result.antDeviceType.toString(), ConnectionTransport.ZALRETO, deviceTypeId, result.antDeviceNumber.toString())
        // A sensorType of 0 means no SensorType matched, so the FoundDevice keeps its own default.
        // Bike cadence results are then set to 4 in place of their table priority.
        if (sensorType != 0) {
            if (result.antDeviceType === DeviceType.BIKE_CADENCE) {
                sensorType = 4
            }
            ant.sensorType = sensorType
        }
        viewModel.onDeviceFound(ant)
    }

    override fun onSearchStopped(result: RequestAccessResult?) {
        result.toString()
        // Only these two results end the search here; any other result, including null, is
        // ignored.
        when (result) {
            RequestAccessResult.DEPENDENCY_NOT_INSTALLED -> {
                Log.e("ALEXDEV", "DEPENDENCY_NOT_INSTALLED")
                val missingDependencyName = AntPluginPcc.getMissingDependencyName()
                val missingDependencyPackageName = AntPluginPcc.getMissingDependencyPackageName()
                viewModel.onEquipmentInfo(missingDependencyName, missingDependencyPackageName)
                searchController.finishSearch()
            }

            RequestAccessResult.ADAPTER_NOT_DETECTED -> {
                Log.e("ALEXDEV", "ADAPTER_NOT_DETECTED")
                viewModel.onScanStarted()
                searchController.finishSearch()
            }

            else -> {}
        }
    }
}
