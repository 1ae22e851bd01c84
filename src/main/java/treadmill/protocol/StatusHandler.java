/*
 * Matches five-byte 0xD4 frames to requests with command 0xB4. It extends ResponseListener
 * directly and adds no response parsing.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import app.serial2.ResponseListener;
import session.SessionContext;

/** Handles {@code 0xD4} frames answering {@code 0xB4} requests. */
public final class StatusHandler extends ResponseListener<SessionContext> {
    /**
     * The header and the exact length must both match.
     */
    @Override
    public final boolean accepts(byte header, int length) {
        return header == (byte) 0xD4 && length == 5;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        return pkt.command() == (byte) 0xB4;
    }
}
