package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * A response on the machine's user data control point: the op code answered, then the response
 * code, then the response's own fields.
 */
public abstract class GCUDCPR_Packet extends Packet {

    public static final class GCUDCP_RspCode {

        /** Response code 0x01 is success, as on the other control points. */
        public static final int SUCCESS = 0x01;

        private GCUDCP_RspCode() {
        }

        public static boolean success(int rspCode) {
            return rspCode == SUCCESS;
        }
    }

    private final int opCode;
    private final int rspCode;

    /** Reads the op code and the response code. */
    public GCUDCPR_Packet(Type type, Decoder decoder) {
        super(type);
        opCode = decoder.uint8();
        rspCode = decoder.uint8();
    }

    public int getOpCode() {
        return opCode;
    }

    public int getRspCode() {
        return rspCode;
    }
}
