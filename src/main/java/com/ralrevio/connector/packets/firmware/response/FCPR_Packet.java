package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

/**
 * A response on the firmware control point: byte 0 is the op code answered, byte 1 the response
 * code, parameters follow. Response code 0x01 is success, as on the trainer control point
 * (CPMCPWR_Packet.CPMCPWR_RspCode).
 */
public abstract class FCPR_Packet extends Packet {

    private static final int RSP_CODE_SUCCESS = 0x01;

    private final int mRspCode;

    public FCPR_Packet(Type type, byte[] b) {
        super(type);
        mRspCode = b.length > 1 ? (b[1] & 0xFF) : -1;
    }

    /** @return the response code, or -1 if the response has none. */
    public int getRspCode() {
        return mRspCode;
    }

    public boolean successfull() {
        return mRspCode == RSP_CODE_SUCCESS;
    }
}
