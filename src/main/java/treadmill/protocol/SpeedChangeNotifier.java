/*
 * Reports a speed and an incline to the session's listener on the main thread, in two callbacks.
 */
package treadmill.protocol;

import listener.TreadmillListener;
import session.SessionContext;

/** Dispatches speed / incline updates on the main thread. */
public final class SpeedChangeNotifier implements Runnable {
    public final SessionContext session;
    public final int speed;
    public final int incline;

    public SpeedChangeNotifier(SessionContext session, int spd, int inc) {
        this.session = session;
        this.speed = spd;
        this.incline = inc;
    }

    @Override
    public final void run() {
        TreadmillListener l = session.eventListener;
        if (l != null) {
            // Both callbacks use the same listener read, and the speed is always reported before
            // the incline.
            l.onSpeedChanged(speed);
            l.onInclineChanged(incline);
        }
    }
}
