/*
 * Success of setMode, the first step of initialization: it stores the returned equipment and
 * requests hot key 1.
 */
package app.equipment.bike

import com.cynovia.privitix.DCCompletionBlock
import com.cynovia.privitix.DCEquipment

class ModeSetCallback(
    private val owner: BikeController,
    private val callback: BikeController.ConnectionCallback,
): DCCompletionBlock {
    override fun completed(dcEquipment: DCEquipment?) {
        owner.equipment = dcEquipment
        try {
            // A null equipment skips the request, and any exception it throws is swallowed, so
            // neither hot-key callback then runs.
            dcEquipment?.setHotKey(
                1,
                HotKeySetCallback(
                    owner = owner
                ),
                HotKeySetErrorCallback(
                    callback = callback
                ))
        } catch (_: Exception) {}
    }
}
