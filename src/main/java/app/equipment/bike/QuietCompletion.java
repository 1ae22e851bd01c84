/*
 * Success-only completion block; completed ignores the equipment and merely reads
 * ConfidentialitySettings.VALUE into an unused local.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Empty success completion. */
public final class QuietCompletion implements DCCompletionBlock {
    @Override
    public final void completed(DCEquipment equipment) {
        int unused = ConfidentialitySettings.VALUE;
    }
}
