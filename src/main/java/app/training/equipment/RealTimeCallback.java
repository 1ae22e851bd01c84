package app.training.equipment;

import com.technogym.android.systemlib.RealTimeRepository;

/**
 * Declares no members of its own. It is the type RefreshCallbackWrapper accepts as the callback it
 * wraps.
 */
public final class RealTimeCallback implements RealTimeRepository.b_2 {

    public RealTimeCallback() {
        super();
    }
}
