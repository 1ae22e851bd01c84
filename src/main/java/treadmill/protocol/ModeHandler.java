/*
 * Turns five-byte 0xD0 and 0xA2 frames into a normalised mode and posts a ModeNotifier, and claims
 * request packets whose command is 0xB0 or 0xA2.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import app.serial2.ResponseListener;
import session.SessionContext;

/** Handles {@code 0xD0} and {@code 0xA2} mode-reply frames. */
public final class ModeHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        int rawMode = response[3] & 0xFF;
        // Raw values 0 to 3 keep their value, 221 gives 4, 255 gives 6, and every other raw value
        // gives 5. For example, raw 7 becomes mode 5.
        int mode = rawMode != 0 ? (rawMode != 1 ? (rawMode != 2 ? (rawMode != 3 ? (rawMode != 221 ? (rawMode != 255 ? 5 : 6) : 4) : 3) : 2) : 1) : 0;
        if (session.eventListener != null) {
            ResponseListener.runOnMainThread(new ModeNotifier(session, mode, rawMode));
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        if (header == (byte) 0xD0 && length == 5) return true;
        return header == (byte) 0xA2 && length == 5;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        if (pkt.command() == (byte) 0xB0) return true;
        return pkt.command() == (byte) 0xA2;
    }
}
