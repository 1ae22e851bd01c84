/*
 * Delivers one 0xC0 status reading to the session's listener on the main thread, followed by an
 * error report when LevelHandler passed a non-zero extra code.
 */
package treadmill.protocol;

import listener.TreadmillListener;
import session.SessionContext;

/** Dispatches status values and a non-zero error code on the main thread. */
public final class TimedUpdateNotifier implements Runnable {
    public final SessionContext session;
    public final int mode;
    public final int speed;
    public final int incline;
    public final int extra;

    public TimedUpdateNotifier(SessionContext session, int mode, int spd, int inc, int extra) {
        this.session = session;
        this.mode = mode;
        this.speed = spd;
        this.incline = inc;
        this.extra = extra;
    }

    @Override
    public final void run() {
        TreadmillListener l = session.eventListener;
        if (l != null) l.onStatusUpdate(mode, speed, incline);
        // The listener is read a second time for the error, so the error check does not depend on
        // the first read. Example: extra 17 gives onStatusUpdate then onError(17), while extra 0
        // gives only the status update.
        if (extra != 0) {
            TreadmillListener l2 = session.eventListener;
            if (l2 != null) l2.onError(extra);
        }
    }
}
