/*
 * Matches six-byte 0xE5 frames and claims requests with command 0xE4, without overriding
 * onResponse.
 */
package treadmill.protocol;

import app.serial2.Packet2;

/** Handles {@code 0xE5} frames answering {@code 0xE4} requests. */
public final class TimedAckHandler extends BaseHandler {
    @Override
    public final boolean accepts(byte header, int length) {
        return header == (byte) 0xE5 && length == 6;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        // The acked flag is ignored.
        return pkt.command() == (byte) 0xE4;
    }
}
