/*
 * Completion block and listener event that both do nothing with their input; completed only reads
 * BikeController.DEFAULT_VALUE into an unused local.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Completion block that ignores the result. */
public final class PlainCompletion implements DCCompletionBlock, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completed(DCEquipment equipment) {
        int unused = BikeController.DEFAULT_VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
