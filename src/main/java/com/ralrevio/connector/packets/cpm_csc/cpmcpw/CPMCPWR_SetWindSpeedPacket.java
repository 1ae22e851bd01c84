package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetWindSpeed request; callers read only its response code. */
public class CPMCPWR_SetWindSpeedPacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWindSpeedPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWindSpeedPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWindSpeedPacket [getRspCode()=" + getRspCode() + "]";
    }
}
