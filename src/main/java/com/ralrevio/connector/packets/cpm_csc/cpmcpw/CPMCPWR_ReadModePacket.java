package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;

/** The trainer's response to a ReadMode request; callers read only its response code. */
public class CPMCPWR_ReadModePacket extends CPMCPWR_Packet {

    // No caller reads this response's parameters, so they are left in the decoder.
    public CPMCPWR_ReadModePacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadModePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadModePacket [getRspCode()=" + getRspCode() + "]";
    }
}
