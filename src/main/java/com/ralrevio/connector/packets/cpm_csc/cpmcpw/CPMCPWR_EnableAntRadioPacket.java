package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a EnableAntRadio request; callers read only its response code. */
public class CPMCPWR_EnableAntRadioPacket extends CPMCPWR_Packet {

    public CPMCPWR_EnableAntRadioPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_EnableAntRadioPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_EnableAntRadioPacket [getRspCode()=" + getRspCode() + "]";
    }
}
