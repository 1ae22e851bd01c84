/*
 * Handler on a given looper that, after its first message, keeps sending itself new ones, forming
 * a recurring tick until its messages are removed.
 */
package image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TimeoutHandler extends Handler {

    public TimeoutHandler(Looper looper) {
        super(looper);
    }

    // Re-posts a message to itself every second.
    @Override
    public final void handleMessage(Message msg) {
        sendMessageDelayed(obtainMessage(), 1000);
    }
}
