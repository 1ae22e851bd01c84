/*
 * Injection entry point that ContextAvailableListener calls for a training activity.
 */
package app.play.callbacks;

import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity;

public interface TrainingActivityInjector {
    public void injectTrainingActivity(TrainingActivity activity);

}
