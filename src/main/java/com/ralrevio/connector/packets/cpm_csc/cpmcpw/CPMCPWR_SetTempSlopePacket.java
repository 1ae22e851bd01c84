package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetTempSlope request; callers read only its response code. */
public class CPMCPWR_SetTempSlopePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetTempSlopePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetTempSlopePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetTempSlopePacket [getRspCode()=" + getRspCode() + "]";
    }
}
