/*
 * Both callbacks have empty bodies, so passing this as an error completion discards the equipment
 * and error and reads nothing else.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion that ignores the result. */
public final class SilentErrorCompletion implements DCCompletionBlockWithError, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completedWithError(DCEquipment equipment, DCError error) {
    }

    @Override
    public void invoke(Object listener) {
    }
}
