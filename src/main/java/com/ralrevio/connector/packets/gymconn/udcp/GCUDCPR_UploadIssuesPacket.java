package com.ralrevio.connector.packets.gymconn.udcp;

/**
 * Requests about upload issues. The code does not state their op codes; these are placeholders
 * (README).
 */
public class GCUDCPR_UploadIssuesPacket {

    private static final int OP_GET_ALL_ISSUES = 41;
    private static final int OP_CANCEL = 42;

    public static byte[] encodeGetAllIssuesReq() {
        return new byte[] { (byte) OP_GET_ALL_ISSUES };
    }

    public static byte[] encodeCancelReq() {
        return new byte[] { (byte) OP_CANCEL };
    }
}
