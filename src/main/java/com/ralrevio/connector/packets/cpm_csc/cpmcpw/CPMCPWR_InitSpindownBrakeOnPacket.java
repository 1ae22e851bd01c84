package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Encoder;

/** The trainer's response to a request to start a spindown with the brake on. */
public class CPMCPWR_InitSpindownBrakeOnPacket extends CPMCPWR_Packet {

    /**
     * The request is the opcode, then the brake level (0 to 1) in thousandths as a uint16, like
     * the brake strength factor.
     */
    public static byte[] encodeRequest(float brakeLevel) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_INIT_BRAKE_ON_SPINDOWN.getCode());
        encoder.uint16((int) (brakeLevel * 1000.0));
        return encoder.toByteArray();
    }

    public CPMCPWR_InitSpindownBrakeOnPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_InitSpindownBrakeOnPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_InitSpindownBrakeOnPacket [getRspCode()=" + getRspCode() + "]";
    }
}
