/*
 * Turns five-byte 0xD1, 0xD2 and 0xD3 frames into an ActionDispatcher posted to the main thread,
 * and claims request packets whose command is 0xB1, 0xB2 or 0xB3.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import app.serial2.ResponseListener;
import session.SessionContext;

/** Handles {@code 0xD1}, {@code 0xD2}, {@code 0xD3} action-status frames. */
public final class ActionHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        // Byte 1 is the frame header that ActionDispatcher later branches on. Byte 3 is the value,
        // masked to 0..255 so that 0xFF gives 255 rather than -1.
        byte action = response[1];
        int rawValue = response[3] & 0xFF;
        if (session.eventListener != null) {
            ResponseListener.runOnMainThread(new ActionDispatcher(action, session, rawValue));
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        if (header == (byte) 0xD1 && length == 5) return true;
        if (header == (byte) 0xD2 && length == 5) return true;
        return header == (byte) 0xD3 && length == 5;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        // Only the packet's command decides the claim; the acked flag is not read.
        if (pkt.command() == (byte) 0xB1) return true;
        if (pkt.command() == (byte) 0xB2) return true;
        return pkt.command() == (byte) 0xB3;
    }
}
