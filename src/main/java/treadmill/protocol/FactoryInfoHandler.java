/*
 * Parses 0xE3 factory-information frames of 24, 25 or 26 bytes into a TreadmillFactoryInfo and
 * claims request packets whose command is 0xE2. Each field takes one unsigned byte, read in frame
 * order from index 3 onward, and the last two fields depend on the array's length.
 */
package treadmill.protocol;

import app.serial2.Packet2;
import com.talrelia.iconsole.sdk.treadmill.TreadmillFactoryInfo;
import session.SessionContext;

/** Parses {@code 0xE3} factory-information frames (lengths 24, 25 and 26). */
public final class FactoryInfoHandler extends BaseHandler {

    @Override
    public final void onResponse(Packet2 request, byte[] response, SessionContext session) {
        TreadmillFactoryInfo info = new TreadmillFactoryInfo();
        // The mask maps each byte into 0..255, so a raw 0xC8 stays 200 rather than becoming -56.
        info.wheelDiameter = response[3] & 0xFF;
        info.maxInclineVRValue = response[4] & 0xFF;
        info.minInclineVRValue = response[5] & 0xFF;
        info.maxSpeedValue = response[6] & 0xFF;
        info.minSpeedValue = response[7] & 0xFF;
        info.childSpeedValue = response[8] & 0xFF;
        info.inclineSwitch = response[9] & 0xFF;
        info.maxInclineValue = response[10] & 0xFF;
        info.minInclineValue = response[11] & 0xFF;
        info.motorStartPulse = response[12] & 0xFF;
        info.km1VoltageValue = response[13] & 0xFF;
        info.km10VoltageValue = response[14] & 0xFF;
        info.lightPerceptionRatio = response[15] & 0xFF;
        info.torqueValue = response[16] & 0xFF;
        info.lineCurrentValue = response[17] & 0xFF;
        info.motorStopMode = response[18] & 0xFF;
        info.inclineTime = response[19] & 0xFF;
        info.inductionMethod = response[20] & 0xFF;
        info.mileSwitch = response[21] & 0xFF;
        info.PA_PB = response[22] & 0xFF;
        // Both trailing fields default to 0. A 24-byte array leaves both at 0, a 25-byte array
        // sets only foldingMode from index 23, and a 26-byte array also sets unmannedDetect from
        // index 24.
        info.foldingMode = 0;
        info.unmannedDetect = 0;
        if (response.length >= 25) {
            info.foldingMode = response[23] & 0xFF;
        }
        if (response.length >= 26) {
            info.unmannedDetect = response[24] & 0xFF;
        }
    }

    @Override
    public final boolean accepts(byte header, int length) {
        if (header == (byte) 0xE3 && length == 24) return true;
        if (header == (byte) 0xE3 && length == 25) return true;
        return header == (byte) 0xE3 && length == 26;
    }

    @Override
    public final boolean tryClaim(Packet2 pkt, boolean acked) {
        // The acked flag is not read; only the command matters.
        if (pkt.command() != (byte) 0xE2) return false;
        return true;
    }
}
