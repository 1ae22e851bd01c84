/*
 * On a failed setMode, restarts initializeEquipment, which resends both setMode and the ID
 * request.
 */
package app.equipment.bike

import com.cynovia.privitix.DCCompletionBlockWithError
import com.cynovia.privitix.DCEquipment
import com.cynovia.privitix.DCError

class ModeSetErrorCallback(
    private val callback: BikeController.ConnectionCallback,
): DCCompletionBlockWithError {
    override fun completedWithError(equipment: DCEquipment?, error: DCError?) {
        callback.initializeEquipment()
    }
}
