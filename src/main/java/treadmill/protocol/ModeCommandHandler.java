/*
 * Converts five-byte 0xC1, 0xC2 and 0xC3 frames into a phase code and a segment value, and posts
 * them to the main thread through ProgressNotifier. 0xC1 maps byte 3 through a fixed table, while
 * 0xC2 and 0xC3 use constant codes and pass byte 3 through.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import app.serial2.ResponseListener;
import session.SessionContext;

/** Handles {@code 0xC1}, {@code 0xC2}, {@code 0xC3} mode-command frames. */
public final class ModeCommandHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        byte frameType = response[1];
        int phase = response[3] & 0xFF;
        int segVal = 0;
        int phaseCode = -1;
        if (frameType == (byte) 0xC1) {
            // Byte 3 values 1 to 13 map to codes that do not follow their order. For example, 3
            // gives 1, 7 gives 3 and 11 gives 28. Any other value leaves phaseCode at -1.
            switch (phase) {
                case 1:
                    phaseCode = 4;
                    break;
                case 2:
                    phaseCode = 5;
                    break;
                case 3:
                    phaseCode = 1;
                    break;
                case 4:
                    phaseCode = 2;
                    break;
                case 5:
                    phaseCode = 6;
                    break;
                case 6:
                    phaseCode = 7;
                    break;
                case 7:
                    phaseCode = 3;
                    break;
                case 8:
                    phaseCode = 8;
                    break;
                case 9:
                    phaseCode = 9;
                    break;
                case 10:
                    phaseCode = 16;
                    break;
                case 11:
                    phaseCode = 28;
                    break;
                case 12:
                    phaseCode = 29;
                    break;
                case 13:
                    phaseCode = 30;
                    break;
            }
        } else if (frameType == (byte) 0xC2) {
            // For 0xC2 and 0xC3 the code is fixed at 26 or 27, and the raw byte becomes the second
            // value passed to onProgramProgress.
            phaseCode = 26;
            segVal = phase;
        } else if (frameType == (byte) 0xC3) {
            phaseCode = 27;
            segVal = phase;
        }
        // An unmapped 0xC1 phase, or -1 in general, sends nothing. segVal stays 0 for every 0xC1
        // frame.
        if (phaseCode > 0) {
            SessionContext ctx = session;
            if (ctx.eventListener != null) {
                ResponseListener.runOnMainThread(new ProgressNotifier(ctx, phaseCode, segVal));
            }
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        if (header == (byte) 0xC1 && length == 5) return true;
        if (header == (byte) 0xC2 && length == 5) return true;
        return header == (byte) 0xC3 && length == 5;
    }
}
