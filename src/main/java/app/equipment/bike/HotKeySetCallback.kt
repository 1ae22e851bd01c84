/*
 * Success of setHotKey, the last step of initialization: it stores the equipment and starts
 * one-second session ticks.
 */
package app.equipment.bike

import com.cynovia.privitix.DCCompletionBlock
import com.cynovia.privitix.DCEquipment
import java.util.concurrent.TimeUnit

class HotKeySetCallback(
    private val owner: BikeController,
): DCCompletionBlock {
    override fun completed(dcEquipment: DCEquipment?) {
        owner.equipment = dcEquipment
        // The first tick runs at once on the single updateExecutor thread; stopSession and the
        // disconnect callback cancel it.
        owner.updateFuture = owner.updateExecutor.scheduleAtFixedRate(SessionUpdateTask(owner, 0), 0L, 1L, TimeUnit.SECONDS)
        owner.onSessionStarted()
    }
}
