/*
 * Runs DCEquipmentManager scanning on behalf of a BluetoothDiscoverer. cancelScan registers the
 * shared PrivitixCallback and initializes the manager. It then calls resetScan, which stops any
 * scan, clears the reported addresses and schedules ScanRetryTask one second later to start
 * scanning. When that start fails, ScanRetryTask calls resetScan again, so attempts repeat every
 * second.
 */
package app.privitix

import android.os.Handler
import android.util.Log
import android.content.Context as EquipmentContext
import com.cynovia.privitix.DCEquipmentManager
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2

class PrivitixEquipmentScanner(
    context: EquipmentContext,
    equipmentDiscoveryListener: BluetoothDiscoverer.EquipmentDiscoveryListener
) : BluetoothDiscoverer(context, equipmentDiscoveryListener) {
    /**
     * A single callback instance is reused on every cancelScan, and it shares this scanner's
     * foundAddresses.
     */
    val callback = PrivitixCallback(this, equipmentDiscoveryListener)

    override fun cancelScan() {
        // With Bluetooth off, the manager is left untouched: publishEquipment runs and no retry is
        // scheduled.
        if (!bluetoothAdapter.isEnabled) {
            publishEquipment()
            return
        }
        try {
            DCEquipmentManager.getInstance().setCallBack(callback)
            DCEquipmentManager.getInstance().initialize(context)
        } catch (e: Exception) {
            Log.e("Error", e.message.toString())
        }
        Log.e("KEVDOMYOS", "Init is ${DCEquipmentManager.getInstance().initializationState}")
        notifyDiscoveryStopped()
        resetScan()
    }

    override fun performScan() {
        listener.onProtocolDetected(Equipment2.ConnectionTransport.BTLE)
        DCEquipmentManager.getInstance().stopScanEquipments()
    }

    fun resetScan() {
        listener.onConnectionLost()
        foundAddresses.clear()
        DCEquipmentManager.getInstance().stopScanEquipments()
        // Handler() binds to the calling thread's Looper, so resetScan must run on a thread that
        // has one. The retry then runs on that same thread.
        val handlerPauseScan = Handler()
        handlerPauseScan.postDelayed(ScanRetryTask(this), 1000)
    }
}
