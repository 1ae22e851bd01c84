/*
 * Success callback and listener event in one; completed reads StateController.VALUE into an unused
 * local and takes no other action.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Completion block that ignores the result. */
public final class StateCompletion implements DCCompletionBlock, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completed(DCEquipment equipment) {
        int unused = StateController.VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
