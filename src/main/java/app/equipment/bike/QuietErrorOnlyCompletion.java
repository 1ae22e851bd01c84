/*
 * Error callback with no listener-event role; it reads PlanHolder.VALUE and returns without
 * inspecting the equipment or the error.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion block that ignores the result. */
public final class QuietErrorOnlyCompletion implements DCCompletionBlockWithError {
    @Override
    public final void completedWithError(DCEquipment equipment, DCError error) {
        int unused = PlanHolder.VALUE;
    }
}
