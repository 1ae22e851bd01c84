package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;

/** The trainer's response to a request for its model brake strength at a brake percentage. */
public class CPMCPWR_ReadModelBrakeStrengthPacket extends CPMCPWR_Packet {

    /** The request is the opcode, then the brake percentage as a uint8. */
    public static byte[] encodeRequest(int brakePercent) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_READ_MODEL_BRAKE_STRENGTH.getCode());
        encoder.uint8(brakePercent);
        return encoder.toByteArray();
    }

    private final double reportedModelBrakeStrength;

    public CPMCPWR_ReadModelBrakeStrengthPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadModelBrakeStrengthPacket, responseCode);
        // In thousandths, like the brake strength factor; -1 marks a failed response.
        reportedModelBrakeStrength = responseCode.success() ? decoder.uint16() / 1000.0 : -1;
    }

    public double getReportedModelBrakeStrength() {
        return reportedModelBrakeStrength;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadModelBrakeStrengthPacket [getRspCode()=" + getRspCode() + ": " + reportedModelBrakeStrength + "]";
    }
}
