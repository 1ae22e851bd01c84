/*
 * Five-minute countdown (300000 ms, ticking every 1000 ms with no tick work). When it finishes, it
 * notifies the play listener if one is set, then pauses the training.
 */
package app.play.callbacks;

import android.os.CountDownTimer;

import com.jalrilia.trainingapps.helper.activity.play.PlayActivityListener;
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager;

public final class WorkoutCountdownTimer extends CountDownTimer {
    public final TrainingPlayManager activity;

    public WorkoutCountdownTimer(TrainingPlayManager playManager) {
        super(300000, 1000);

        this.activity = playManager;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        TrainingPlayManager playManager = this.activity;
        PlayActivityListener listener = playManager.getPlayListener();
        if (listener != null) {
            listener.onCountdownFinished();
        }
        // Runs whether or not a listener exists, so the pause happens even without a listener.
        playManager.pauseTraining(true, false);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}
