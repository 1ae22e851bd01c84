package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Completion block that ignores the result. */
public final class IdleCompletion implements DCCompletionBlock, p2.l_2.a_2 {
    /**
     * Both callbacks ignore their arguments; success has no effect here.
     */
    @Override
    public void completed(DCEquipment equipment) {
        int unused = AutoScrollTask.DELAY;
    }

    @Override
    public void invoke(Object listener) {
    }
}
