/*
 * Delivers one action-status value to the session's listener as a Runnable that ActionHandler
 * posts to the main thread, and picks the callback from the frame header byte it was built with.
 */
package treadmill.protocol;

import listener.TreadmillListener;
import session.SessionContext;

/** Dispatches 0xD1 / 0xD2 / 0xD3 values on the main thread. */
public final class ActionDispatcher implements Runnable {
    public final byte action;
    public final SessionContext session;
    public final int value;

    public ActionDispatcher(byte action, SessionContext session, int value) {
        this.action = action;
        this.session = session;
        this.value = value;
    }

    @Override
    public final void run() {
        int v = value;
        SessionContext ctx = session;
        // 0xD1 goes to onSpeedChanged, 0xD2 to onInclineChanged and 0xD3 to onActionValue, and any
        // other action byte calls nothing. The listener is read again in each branch because run
        // executes later than the poster's null check.
        if (action == (byte) 0xd1) {
            TreadmillListener l = ctx.eventListener;
            if (l != null) l.onSpeedChanged(v);
        } else if (action == (byte) 0xd2) {
            TreadmillListener l = ctx.eventListener;
            if (l != null) l.onInclineChanged(v);
        } else if (action == (byte) 0xd3) {
            TreadmillListener l = ctx.eventListener;
            if (l != null) l.onActionValue(v);
        }
    }
}
