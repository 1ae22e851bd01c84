/*
 * Posted by TrainingManager.attachView. It marks the manager ready, then either creates the shared
 * TrainingProvider with a ready callback or calls that callback at once with true if a provider
 * already exists. The callback lets onConnectionChanged wire or reset the manager. It then calls
 * the view's onReady only if ready is still true, which a failed connection has cleared, and a
 * view is attached.
 */
package app.training.equipment;

import android.content.Context;

import com.technogym.android.systemlib.RealTimeRepository;

public final class StartTrainingTask implements Runnable {

    public final TrainingManager manager;
    public final Context context;

    public StartTrainingTask(final TrainingManager manager, final Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        this.manager.ready = true;
        final RealTimeRepository.ReadyListener callback = new RealTimeRepository.ReadyListener() {
            @Override
            public void onRepositoryReady(boolean connected) {
                TrainingManager.onConnectionChanged(manager, connected);

                if (manager.ready && manager.view != null) {
                    manager.view.onReady();
                }
            }
        };
        if (TrainingProvider.instance == null) {
            TrainingProvider.instance = new TrainingProvider(this.context, callback);
        } else {
            callback.onRepositoryReady(true);
        }
    }
}
