package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/** The trainer's response to a SetGrade request; callers read only its response code. */
public class CPMCPWR_SetGradePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetGradePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetGradePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetGradePacket [getRspCode()=" + getRspCode() + "]";
    }
}
