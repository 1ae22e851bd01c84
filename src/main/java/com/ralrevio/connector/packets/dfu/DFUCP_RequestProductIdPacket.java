/*
 * Decodes the product id reply from its first two bytes via Convert.decode2Bytes; data must hold
 * at least two bytes, and any further bytes are ignored.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.util.Convert;

public class DFUCP_RequestProductIdPacket extends DFUCP_Packet {

    private final int mProductId;

    public DFUCP_RequestProductIdPacket(byte[] data) {
        super(Type.DFUCP_RequestProductIdPacket);
        mProductId = Convert.decode2Bytes(data[0], data[1]);
    }

    public int getProductId() {
        return mProductId;
    }

    @Override public String toString() {
        return "DFUCP_RequestProductIdPacket [mProductId=" + mProductId + "]";
    }

}
