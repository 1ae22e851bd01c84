package app.play.callbacks;

import android.content.Context;

import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;

public final class ContextAvailableListener implements e.b_2 {
    public final InjectedActivityBase activity;

    public ContextAvailableListener(InjectedActivityBase injectedActivityBase) {
        this.activity = injectedActivityBase;
    }

    @Override // e.b_2
    public final void a(Context context) {
        InjectedActivityBase injectedActivityBase = this.activity;
        if (!injectedActivityBase.injected) {
            injectedActivityBase.injected = true;

            TrainingActivityInjector injector = (TrainingActivityInjector) injectedActivityBase.K();
            // Only works when the activity is a TrainingActivity; otherwise ClassCastException.
            injector.injectTrainingActivity((TrainingActivity) injectedActivityBase);
        }
    }
}
