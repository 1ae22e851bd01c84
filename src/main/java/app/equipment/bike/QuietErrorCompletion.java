/*
 * Doubles as an equipment error callback and a media listener event; the error callback reads
 * ConfidentialitySettings.VALUE and otherwise drops both the equipment and the error.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlockWithError;
import com.cynovia.privitix.DCEquipment;
import com.cynovia.privitix.DCError;

/** Error completion block that ignores the result. */
public final class QuietErrorCompletion implements DCCompletionBlockWithError, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public void completedWithError(DCEquipment equipment, DCError error) {
        int unused = ConfidentialitySettings.VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
