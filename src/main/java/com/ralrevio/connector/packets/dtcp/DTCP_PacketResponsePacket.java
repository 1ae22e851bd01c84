/*
 * Holds a response's sequence number, decoded once from the first value byte and then read-only.
 */
package com.ralrevio.connector.packets.dtcp;

import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.packets.Packet;

public class DTCP_PacketResponsePacket extends DTCP_Packet {

    private final int sequence;

    public DTCP_PacketResponsePacket(byte[] valueBytes) {
        super(Type.DTCP_PacketResponsePacket);
        // Only index 0 is read, so an empty array throws ArrayIndexOutOfBoundsException.
        sequence = Convert.decode1Byte(valueBytes[0]);
    }


    /**
     * @return Sequence value decoded from the first byte of the response
     */
    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "DTCP_PacketResponsePacket [sequence=" + sequence + "]";
    }
}
