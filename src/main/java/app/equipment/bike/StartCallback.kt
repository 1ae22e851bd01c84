/*
 * Success of a start command: it moves the StateController to START and sets the speed to 1 km/h,
 * marking it as not a first click.
 */
package app.equipment.bike

import com.cynovia.privitix.DCCompletionBlock
import com.cynovia.privitix.DCEquipment

class StartCallback(
    val owner: StateController
) : DCCompletionBlock {
    override fun completed(dcEquipment: DCEquipment?) {
        owner.state = StateController.State.START
        owner.updateSpeed(isFirstClick = false, speedKmph = 1f)
    }
}
