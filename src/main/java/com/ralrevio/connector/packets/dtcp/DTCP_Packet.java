package com.ralrevio.connector.packets.dtcp;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of a message of the data transfer control point.
 */
public abstract class DTCP_Packet extends Packet {

    public DTCP_Packet(Type type) {
        super(type);
    }
}
