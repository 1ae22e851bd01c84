/*
 * On a failed setHotKey, restarts initialization from setMode, with no limit on how many times
 * that happens.
 */
package app.equipment.bike

import com.cynovia.privitix.DCCompletionBlockWithError
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCError

class HotKeySetErrorCallback(
    private val callback: BikeController.ConnectionCallback,
) : DCCompletionBlockWithError {
    override fun completedWithError(equipment: DCEquipment?, error: DCError?) {
        callback.initializeEquipment()
    }
}
