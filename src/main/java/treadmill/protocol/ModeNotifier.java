/*
 * Reports a normalised mode to the session's listener on the main thread, and also reports an
 * error for mode 5.
 */
package treadmill.protocol;

import listener.TreadmillListener;
import session.SessionContext;

/** Dispatches mode changes on the main thread. */
public final class ModeNotifier implements Runnable {
    public final SessionContext session;
    public final int mode;
    public final int value;

    public ModeNotifier(SessionContext session, int mode, int value) {
        this.session = session;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        TreadmillListener l = session.eventListener;
        if (l != null) {
            l.onModeChanged(mode);
            // Mode 5 stands for any raw value outside the known set, so the raw byte is passed on
            // as the error. Example: raw 7 gives onModeChanged(5) then onError(7).
            if (mode == 5) l.onError(value);
        }
    }
}
