package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

import java.util.HashMap;

import protocol.Command2;

/**
 * Completion block that ignores the result, plus small shared helpers.
 */
public final class EquipmentHelper implements DCCompletionBlock, androidx.media3.common.util.ListenerSet.Event {

    @Override
    public void completed(DCEquipment equipment) {
        int unused = PlanHolder.VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }

    /** Returns {@code (value.hashCode() + offset) * factor}. */
    public static int scaledHash(int offset, int factor, N0.J_2 value) {
        // Int arithmetic wraps on overflow; for example, hashCode 7, offset 3 and factor 31 give
        // 310.
        return (value.hashCode() + offset) * factor;
    }

    /** Puts a command built from {@code code} and {@code value} under {@code key}. */
    public static void putEntry(Command2.CommandCode code, byte value,
                                HashMap map,
                                Command2.CommandCode key) {
        // Replaces any earlier entry under key; the stored command's code may differ from key.
        map.put(key, new Command2(code, value));
    }
}
