/*
 * Runs Bluetooth LE discovery on top of BluetoothDiscoverer. A BleManager instance and a
 * BleDiscoveryListener are wired together, and detected devices flow to the onboarding view model.
 * cancelScan creates and configures the manager, and performScan stops it only after cancelScan
 * has assigned it.
 */
package app.equipment.discovery

import app.ble.BleManager
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.BluetoothDiscoverer
import android.content.Context as EquipmentContext

class BleEquipmentDiscovery(
    context: EquipmentContext,
    equipmentDiscoveryListener: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {

    /**
     * The listener is built with this instance, so detections are checked against this object's
     * foundAddresses and tagged with its equipmentId.
     */
    private val listener2 = BleDiscoveryListener(this, equipmentDiscoveryListener)
    lateinit var soleProtocol: BleManager

    /**
     * Stops the BLE manager only if cancelScan has assigned it, because soleProtocol is lateinit
     * and stop() would throw if it were never assigned.
     */
    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)
        if (::soleProtocol.isInitialized) soleProtocol.stop()
    }

    override fun cancelScan() {
        // With the adapter off, the method publishes the equipment and returns before soleProtocol
        // is assigned. If this happens first, performScan skips stop().
        if (!bluetoothAdapter.isEnabled) {
            publishEquipment()
            return
        }
        // Every call with Bluetooth enabled fetches a manager and reattaches listener2 before any
        // start call.
        soleProtocol = BleManager.getBleInstance(context, false)

        soleProtocol.listener = listener2
        notifyDiscoveryStopped()
        listener.onConnectionLost()
        // Clearing the addresses lets devices seen in an earlier run be reported to the view model
        // again.
        foundAddresses.clear()

        soleProtocol.start()
        soleProtocol.stop()
        soleProtocol.connect()
    }
}
