/*
 * Posted by BikeController.disconnect() to tear down a connection on the main thread: it ends
 * polling and scanning, then drops the connected equipment.
 */
package app.equipment.bike

import com.cynovia.privitix.DCEquipmentManager

class DisconnectTask(
    private val owner: BikeController
) : Runnable {
    override fun run() {
        // Cleared first, so the disconnect callback does not call connect() again.
        owner.connecting = false
        owner.scanRequested = false
        owner.connectFuture?.let {
            it.cancel(true)
            owner.connectFuture = null
        }
        val manager = DCEquipmentManager.getInstance()
        if (manager.isScanning) {
            manager.stopScanEquipments()
        }
        if (owner.equipment != null) {
            manager.cancelEquipmentConnection(owner.equipment)
        }
    }
}
