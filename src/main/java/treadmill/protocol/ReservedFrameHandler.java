package treadmill.protocol;

import app.serial2.Packet2;
import session.SessionContext;

/** Handles {@code 0xE7} frames and any frame of length 8; the payload is read but not used. */
public final class ReservedFrameHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        byte slot = response[3];
        byte phase = response[4];
        byte dataStart = response[5];
        byte depth = response[6];
    }

    @Override
    public final boolean accepts(byte header, int length) {
        // -25 is the signed byte value of 0xE7; any header is also accepted when the frame is 8
        // bytes long.
        if (header == -25) return true;
        return length == 8;
    }
}
