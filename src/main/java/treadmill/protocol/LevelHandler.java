/*
 * Reads the mode, speed and incline from seven-byte 0xC0 frames and posts a TimedUpdateNotifier
 * that reports them.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import app.serial2.ResponseListener;
import session.SessionContext;

/** Handles {@code 0xC0} status frames. */
public final class LevelHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        int mode = response[3] & 0xFF;
        int speed = response[4] & 0xFF;
        int incline = response[5] & 0xFF;
        // The modes 0, 221, 238 and 255 give extra = 0, so no error follows. Any other mode is
        // passed on as an error code. Example: mode 17 gives a status update followed by
        // onError(17).
        int extra = (mode == 0 || mode == 221 || mode == 255 || mode == 238) ? 0 : mode;
        if (session.eventListener != null) {
            ResponseListener.runOnMainThread(new TimedUpdateNotifier(session, mode, speed, incline, extra));
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        return header == (byte) 0xC0 && length == 7;
    }
}
