/*
 * No-op callback usable both as an equipment completion block and as a media listener event;
 * neither method acts on its argument.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Completion block that ignores the result. */
public final class IdleCompletion implements DCCompletionBlock, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completed(DCEquipment equipment) {
        int unused = AutoScrollTask.DELAY;
    }

    @Override
    public void invoke(Object listener) {
    }
}
