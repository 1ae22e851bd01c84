/*
 * Wraps a repository-ready callback. On success it first stores the repository named EquipmentRepo
 * in the owner's realTimeRepository field, then it passes the same flag to the wrapped callback,
 * if there is one.
 */
package app.training.equipment;

import com.technogym.android.systemlib.RealTimeRepository;

public final class RefreshCallbackWrapper implements RealTimeRepository.ReadyListener {

    public final EquipmentRepository owner;
    public final RealTimeRepository.ReadyListener callback;

    public RefreshCallbackWrapper(final EquipmentRepository owner, final RealTimeCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRepositoryReady(final boolean success) {
        if (success) {
            try {
                // A lookup failure is swallowed and leaves the owner's field unchanged, yet the
                // wrapped callback still receives true.
                this.owner.realTimeRepository = RealTimeRepository.getRepository("EquipmentRepo");
            } catch (Exception e) {
            }
        }

        final RealTimeRepository.ReadyListener cb = this.callback;
        if (cb != null) {
            cb.onRepositoryReady(success);
        }
    }
}
