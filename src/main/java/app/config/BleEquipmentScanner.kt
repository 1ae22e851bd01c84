/*
 * Scans Bluetooth LE for one equipment type and reports to the discovery listener inherited from
 * BluetoothDiscoverer. performScan notifies the listener, gives the shared BleManager a default
 * adapter if it has none, and starts a 60000-long scan driven by a DeviceScanCallback. cancelScan
 * reports BTLE as the protocol and stops the scan.
 */
package app.config

import android.content.Context as EquipmentContext
import android.bluetooth.BluetoothAdapter
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.xm.fit.fsble.ble.BleManager
import com.xm.fit.fsble.ble.model.BleDevice
import device.session.DeviceState2
import lanmerex.BleConnector

class BleEquipmentScanner(context: EquipmentContext
                          ,equipmentDiscoveryListener: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
                          ,val equipmentType: Equipment2.EquipmentType2)
                        : BluetoothDiscoverer (context,equipmentDiscoveryListener){


    var discoveredDevices: List<DeviceState2> = ArrayList()
    val bluetoothManager: BleManager<BleDevice> = BleManager.getInstance()
    /**
     * One holder is reused for every scan result: the callback overwrites it and clones it before
     * use.
     */
    val scanResultHolder = DeviceState2()

    init {
        BleConnector().initBle(context)
    }

    override fun performScan() {
        listener.onScanStarted()

        if (bluetoothManager.adapter == null) {
            bluetoothManager.adapter = BluetoothAdapter.getDefaultAdapter()
        }

        val bluetoothAdapter = bluetoothManager.adapter

        // When there is no adapter or Bluetooth is off, no scan starts, although onScanStarted has
        // already been sent.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            val callback = DeviceScanCallback(this)
            bluetoothManager.client.startScan(callback, 60000L)
        }
    }

    override fun cancelScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)
        bluetoothManager.client.stopScan()
    }
}
