package listeners

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.play.listeners.AntSearchCallbacks
import app.play.listeners.BluetoothDeviceReceiver
import app.play.listeners.DiscoveryState
import app.play.listeners.SearchController
import app.play.listeners.SensorDiscoveryListener
import app.zalreto.search.AntRssiCallback
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer
import com.ralrevio.connector.HardwareConnector
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType
import com.ralrevio.connector.conn.connections.SensorConnection

/**
 * The searches of the additional-sensor screen, one per transport: classic Bluetooth discovery
 * (its broadcasts go to [bluetoothDeviceReceiver]), Bluetooth LE through the connector (found
 * devices go to [bleDiscoveryListener]) and the ANT+ multi-device search ([antSearchCallbacks]).
 * [AdditionalSensorHelperViewModel.startDiscovery] sets up the transports it needs, then
 * [startAllSearches] starts them; [stopAllSearches] ends them all.
 */
class AdditionalSensorDiscoveryLauncher(
    context: Context,
    private val viewModel: AdditionalSensorHelperViewModel
) : BluetoothDiscoverer(context, viewModel), SearchController, DiscoveryState {

    /** Whether this device can search for Bluetooth LE sensors. */
    enum class BleSupport {
        YES, NO, SDK_TOO_LOW;

        companion object {
            fun getValue(context: Context): BleSupport = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 -> SDK_TOO_LOW
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) -> YES
                else -> NO
            }
        }
    }

    var btEnabled = false
    var btDiscovering = false
    var bleStarted = false
    var antSearching = false

    /** Addresses found by classic and LE discovery in this pass. */
    val foundBtDevices: ArrayList<String> get() = foundAddresses
    override val foundDeviceNumbers = ArrayList<Int>()
    val antFoundDevices: ArrayList<Int> get() = foundDeviceNumbers
    override val sensorIds: IntArray get() = viewModel.sensorIds

    val bluetoothDeviceReceiver = BluetoothDeviceReceiver(viewModel, this)
    val bleDiscoveryListener = SensorDiscoveryListener(viewModel, this)

    /** The connector's state changes need no answer here. */
    val bleListener = object : HardwareConnector.Listener {
        override fun onHardwareConnectorStateChanged(networkType: NetworkType, hardwareConnectorState: HardwareConnectorState) {}
        override fun onFirmwareUpdateRequired(sensorConnection: SensorConnection, productName: String, version: String) {}
    }
    var hardwareConnector: HardwareConnector? = null

    val antSearchCallbacks = AntSearchCallbacks(viewModel, this)
    val antRequestCallbacks = AntRssiCallback()
    var multiDeviceSearch: MultiDeviceSearch? = null

    private val adapter get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Starts the classic and LE searches that were set up; the ANT+ search runs from its creation. */
    fun startAllSearches() {
        if (btDiscovering) performScan()
        if (bleStarted) hardwareConnector?.startDiscovery(bleDiscoveryListener, NetworkType.BTLE)
    }

    fun stopAllSearches() {
        if (btDiscovering) {
            cancelScan()
            context.unregisterReceiver(bluetoothDeviceReceiver)
            btDiscovering = false
        }
        if (bleStarted) {
            hardwareConnector?.stopDiscovery(bleDiscoveryListener)
            bleStarted = false
        }
        finishSearch()
    }

    override fun onDiscoveryFinished() {
        notifyDiscoveryStopped()
    }

    override fun finishSearch() {
        multiDeviceSearch?.close()
        multiDeviceSearch = null
        antSearching = false
    }

    override fun performScan() {
        adapter?.startDiscovery()
    }

    override fun cancelScan() {
        adapter?.cancelDiscovery()
    }
}
