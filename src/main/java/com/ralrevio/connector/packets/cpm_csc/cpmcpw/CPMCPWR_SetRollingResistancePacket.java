package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetRollingResistance request; callers read only its response code. */
public class CPMCPWR_SetRollingResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetRollingResistancePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetRollingResistancePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetRollingResistancePacket [getRspCode()=" + getRspCode() + "]";
    }
}
