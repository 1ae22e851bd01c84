/*
 * Forwards the two values from ModeCommandHandler, a phase code and a segment value, to
 * onProgramProgress on the main thread.
 */
package treadmill.protocol;

import listener.TreadmillListener;
import session.SessionContext;

/** Dispatches program progress on the main thread. */
public final class ProgressNotifier implements Runnable {
    public final SessionContext session;
    public final int speed;
    public final int incline;

    public ProgressNotifier(SessionContext session, int spd, int inc) {
        this.session = session;
        this.speed = spd;
        this.incline = inc;
    }

    @Override
    public final void run() {
        TreadmillListener l = session.eventListener;
        // The values are passed unchanged, in the order the constructor received them.
        if (l != null) l.onProgramProgress(speed, incline);
    }
}
