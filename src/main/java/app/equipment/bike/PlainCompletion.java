package app.equipment.bike;

import com.cynovia.privitix.DCCompletionBlock;
import com.cynovia.privitix.DCEquipment;

/** Completion block that ignores the result. */
public final class PlainCompletion implements DCCompletionBlock, p2.l_2.a_2 {
    /**
     * Both callbacks discard their arguments, so a success reported here changes nothing.
     */
    @Override
    public void completed(DCEquipment equipment) {
        int unused = BikeController.DEFAULT_VALUE;
    }

    @Override
    public void invoke(Object listener) {
    }
}
