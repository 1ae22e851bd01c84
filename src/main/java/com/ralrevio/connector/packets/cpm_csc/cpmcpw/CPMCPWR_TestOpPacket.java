package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a TestOp request; callers read only its response code. */
public class CPMCPWR_TestOpPacket extends CPMCPWR_Packet {

    public CPMCPWR_TestOpPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_TestOpPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_TestOpPacket [getRspCode()=" + getRspCode() + "]";
    }
}
