package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetModeSim request; callers read only its response code. */
public class CPMCPWR_SetModeSimPacket extends CPMCPWR_Packet {

    public CPMCPWR_SetModeSimPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetModeSimPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetModeSimPacket [getRspCode()=" + getRspCode() + "]";
    }
}
