/*
 * Runs a training activity's one-time injection as soon as its context becomes available;
 * InjectedActivityBase registers this listener in its constructor.
 */
package app.play.callbacks;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;

public final class ContextAvailableListener implements OnContextAvailableListener {
    public final InjectedActivityBase activity;

    public ContextAvailableListener(InjectedActivityBase injectedActivityBase) {
        this.activity = injectedActivityBase;
    }

    @Override // OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        InjectedActivityBase injectedActivityBase = this.activity;
        // The flag is set before injecting, so a repeated context callback does not inject twice.
        if (!injectedActivityBase.injected) {
            injectedActivityBase.injected = true;

            TrainingActivityInjector injector = (TrainingActivityInjector) injectedActivityBase.generatedComponent();
            // Any activity that is not a TrainingActivity throws ClassCastException here.
            injector.injectTrainingActivity((TrainingActivity) injectedActivityBase);
        }
    }
}
