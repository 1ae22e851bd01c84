/*
 * No-op callback for equipment operations that can fail: the error handler reads one static value
 * and discards the equipment and error alike, and the listener event ignores its listener.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion block that ignores the result. */
public final class IdleErrorCompletion implements DCCompletionBlockWithError, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completedWithError(DCEquipment equipment, DCError error) {
        int unused = AutoScrollTask.DELAY;
    }

    @Override
    public void invoke(Object listener) {
    }
}
