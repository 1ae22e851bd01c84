package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetWheelCircumference request; callers read only its response code. */
public class CPMCPWR_SetWheelCircumferencePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWheelCircumferencePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWheelCircumferencePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWheelCircumferencePacket [getRspCode()=" + getRspCode() + "]";
    }
}
