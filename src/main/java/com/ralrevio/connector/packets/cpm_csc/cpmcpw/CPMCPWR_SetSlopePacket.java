package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetSlope request; callers read only its response code. */
public class CPMCPWR_SetSlopePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetSlopePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetSlopePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetSlopePacket [getRspCode()=" + getRspCode() + "]";
    }
}
