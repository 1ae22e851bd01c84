package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a request to start a spindown with the brake off. */
public class CPMCPWR_InitSpindownPacket extends CPMCPWR_Packet {

    /** The request is the single opcode byte. */
    public static byte[] encodeRequest() {
        return new byte[] { CPMCPW_OpCode.TRAINER_INIT_SPINDOWN.getCode() };
    }

    public CPMCPWR_InitSpindownPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_InitSpindownPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_InitSpindownPacket [getRspCode()=" + getRspCode() + "]";
    }
}
