package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;

/** The trainer's response to a request for resistance mode. */
public class CPMCPWR_SetModeResPacket extends CPMCPWR_Packet {

    /**
     * The request is the opcode, then the resistance (0 to 1) in thousandths as a uint16, like the
     * brake strength factor.
     */
    public static byte[] encodeRequest(float resistance) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_SET_RESISTANCE_MODE.getCode());
        encoder.uint16((int) (resistance * 1000.0));
        return encoder.toByteArray();
    }

    // No caller reads this response's parameters, so they are left in the decoder.
    public CPMCPWR_SetModeResPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_SetModeResPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeResPacket [getRspCode()=" + getRspCode() + "]";
    }
}
