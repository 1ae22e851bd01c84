package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetWindResistance request; callers read only its response code. */
public class CPMCPWR_SetWindResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWindResistancePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWindResistancePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWindResistancePacket [getRspCode()=" + getRspCode() + "]";
    }
}
