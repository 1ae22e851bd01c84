package app.training.equipment;

import com.technogym.android.systemlib.RealTimeRepository;

/**
 * Does nothing when the repository is ready. It is the type RefreshCallbackWrapper accepts as the
 * callback it wraps.
 */
public final class RealTimeCallback implements RealTimeRepository.ReadyListener {

    public RealTimeCallback() {
        super();
    }

    @Override
    public void onRepositoryReady(boolean isReady) {
    }
}
