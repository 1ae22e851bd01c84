/*
 * Click listener that ends a countdown at once: it cancels the timer, then runs its finish
 * callback directly.
 */
package app.play.callbacks;

import android.os.CountDownTimer;
import android.view.View;

public final class CancelTimerListener implements View.OnClickListener {
    public final CountDownTimer timer;

    public CancelTimerListener(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void onClick(View view) {
        timer.cancel();
        timer.onFinish();

    }
}
