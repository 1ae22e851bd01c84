/*
 * Error completion that also serves as a listener event; the error callback reads
 * StateController.VALUE and ignores its equipment and error, and invoke ignores its listener.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion block that ignores the result. */
public final class StateErrorCompletion implements DCCompletionBlockWithError, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completedWithError(DCEquipment equipment, DCError error) {
        int unused = StateController.VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
