/*
 * Decodes the trainer's brake strength factor, which arrives as an unsigned 16-bit count of
 * thousandths, and supplies the single opcode byte that requests it.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;

public class CPMCPWR_ReadBrakeStrengthFactorPacket extends CPMCPWR_Packet {

    public static byte encodeRequest() {
        return CPMCPW_OpCode.TRAINER_READ_BRAKE_STRENGTH_FACTOR.getCode();
    }

    final double reportedBrakeStrengthFactor;

    public CPMCPWR_ReadBrakeStrengthFactorPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadBrakeStrengthFactorPacket, responseCode);

        int value = decoder.uint16();
        // Divides thousandths into a factor: raw 1250 gives 1.25. The largest raw value, 65535,
        // gives 65.535.
        reportedBrakeStrengthFactor = value / 1000.0;
    }

    public double getReportedBrakeStrengthFactor() {
        return reportedBrakeStrengthFactor;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadBrakeStrengthFactorPacket [getRspCode()=" + getRspCode() + ": " + reportedBrakeStrengthFactor + "]";
    }

}
