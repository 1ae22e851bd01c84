/*
 * Decodes a receipt notification by passing its first four bytes to Decode.uint32 and keeping the
 * result as a long; the count is exposed only through toString.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.common.codecs.Decode;

public class DFU4CP_ReceiptNotificationPacket extends DFU4CP_Packet {

    private final long mReportedBytesReceived;

    public DFU4CP_ReceiptNotificationPacket(byte[] data) {
        super(Type.DFU4CP_ReceiptNotificationPacket);
        mReportedBytesReceived = Decode.uint32(data[0], data[1], data[2], data[3]);
    }

    @Override public String toString() {
        return "DFU4CP_ReceiptNotificationPacket [mReportedBytesReceived=" + mReportedBytesReceived + "]";
    }

}
