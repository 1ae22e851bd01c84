/*
 * Error-aware completion that receives the equipment and error but acts on neither, apart from
 * reading BikeController.DEFAULT_VALUE; its listener-event side is likewise empty.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion block that ignores the result. */
public final class PlainErrorCompletion implements DCCompletionBlockWithError, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completedWithError(DCEquipment equipment, DCError error) {
        int unused = BikeController.DEFAULT_VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
