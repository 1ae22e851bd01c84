/*
 * Matches five-byte 0xE1 frames and claims requests with command 0xE0, without overriding
 * onResponse.
 */
package treadmill.protocol;

import app.serial2.Packet2;

/** Handles {@code 0xE1} frames answering {@code 0xE0} requests. */
public final class StatusAckHandler extends BaseHandler {
    @Override
    public final boolean accepts(byte header, int length) {
        return header == (byte) 0xE1 && length == 5;
    }

    /**
     * The acked flag is ignored.
     */
    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        return pkt.command() == (byte) 0xE0;
    }
}
