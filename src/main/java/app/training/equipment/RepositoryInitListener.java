/*
 * Wraps a caller's ready listener. When the real-time repository reports ready, it looks up the
 * repository named TrainingRepo and stores it in the owning provider. It forwards the ready flag
 * to the wrapped listener whenever one is present, even if the lookup threw.
 */
package app.training.equipment;

import com.technogym.android.systemlib.RealTimeRepository;

public final class RepositoryInitListener implements RealTimeRepository.ReadyListener {
    public final TrainingProvider owner;
    public final RealTimeRepository.ReadyListener listener;

    public RepositoryInitListener(TrainingProvider owner, RealTimeRepository.ReadyListener listener) {
        // Costruttore
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onRepositoryReady(final boolean isReady) {
        if (isReady) {
            try {
                // Once this is set, TrainingDataProvider's reads and writes go to this repository
                // instead of the inherited local accessors.
                owner.repository = RealTimeRepository.getRepository("TrainingRepo");
            } catch (Exception e) {
            }
        }
        if (listener != null) {
            listener.onRepositoryReady(isReady);
        }
    }
}
