/*
 * Reads incline and speed from seven-byte 0xA3 frames answering 0xA3 requests and posts a
 * SpeedChangeNotifier.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import session.SessionContext;

/** Handles {@code 0xA3} incline and speed frames. */
public final class PairSpeedHandler extends BaseHandler {
    @Override
    public final boolean accepts(byte header, int length) {
        return header == (byte) 0xA3 && length == 7;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        return pkt.command() == (byte) 0xA3;
    }

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        int incline = response[3] & 0xFF;
        int speed = response[4] & 0xFF;
        if (session.eventListener != null) {
            // The frame carries the incline before the speed, but the notifier takes the speed
            // first. Byte 4 is therefore passed before byte 3.
            runOnMainThread(new SpeedChangeNotifier(session, speed, incline));
        }
    }
}
