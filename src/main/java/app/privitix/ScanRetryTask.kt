/*
 * Starts equipment scanning for a scanner. If scanEquipments throws IllegalArgumentException, it
 * initializes the manager again and, through resetScan, schedules another attempt one second
 * later. The number of attempts has no limit, and other exceptions leave run uncaught.
 */
package app.privitix

import android.util.Log
import com.cynovia.privitix.DCEquipmentManager

class ScanRetryTask(private val scanner: PrivitixEquipmentScanner) : Runnable {

    override fun run() {
        try {
            Log.e(
                "KEVDOMYOS",
                "Init before scan is " + DCEquipmentManager.getInstance().initializationState
            )
            DCEquipmentManager.getInstance().scanEquipments()
        } catch (e: IllegalArgumentException) {
            // Manager not ready yet: initialize it and schedule another attempt
            DCEquipmentManager.getInstance().initialize(scanner.context)
            scanner.resetScan()
        }
    }
}
