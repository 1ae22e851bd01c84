/*
 * Decodes a receipt notification whose first four bytes give the byte count the device reports as
 * received, combined by Convert.decode4Bytes.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.util.Convert;

public class DFUCP_ReceiptNotificationPacket extends DFUCP_Packet {

    private final long mReportedBytesReceived;

    public DFUCP_ReceiptNotificationPacket(byte[] data) {
        super(Type.DFUCP_ReceiptNotificationPacket);
        // Only data[0] to data[3] are read, so a shorter array throws
        // ArrayIndexOutOfBoundsException and extra bytes are ignored.
        mReportedBytesReceived = Convert.decode4Bytes(data[0], data[1], data[2], data[3]);
    }

    public long getReportedBytesReceived() {
        return mReportedBytesReceived;
    }

    @Override public String toString() {
        return "DFUCP_ReceiptNotificationPacket [mReportedBytesReceived=" + mReportedBytesReceived + "]";
    }

}
