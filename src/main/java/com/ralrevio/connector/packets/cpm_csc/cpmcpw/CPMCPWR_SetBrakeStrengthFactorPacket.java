/*
 * Sends a new brake strength factor after the opcode as an unsigned 16-bit count of thousandths,
 * and decodes the factor the trainer reports back in the same units.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;

public class CPMCPWR_SetBrakeStrengthFactorPacket extends CPMCPWR_Packet {

    public static byte[] encodeReq(double factor) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_SET_BRAKE_STRENGTH_FACTOR.getCode());
        // The int cast truncates toward zero, so 1.2349 becomes 1234 and reads back as 1.234,
        // while 0.75 becomes 750.
        int i = (int) (factor * 1000.0);
        encoder.uint16(i);
        return encoder.toByteArray();
    }

    final double reportedBrakeStrengthFactor;

    public CPMCPWR_SetBrakeStrengthFactorPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_SetBrakeStrengthFactorPacket, responseCode);

        int value = decoder.uint16();
        // Uses the same scaling as the request, so raw 750 reads back as 0.75.
        reportedBrakeStrengthFactor = value / 1000.0;
    }

    public double getReportedBrakeStrengthFactor() {
        return reportedBrakeStrengthFactor;
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetBrakeStrengthFactorPacket [getRspCode()=" + getRspCode() + ": " + reportedBrakeStrengthFactor + "]";
    }

}
