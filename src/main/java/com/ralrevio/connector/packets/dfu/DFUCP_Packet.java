package com.ralrevio.connector.packets.dfu;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of a message of the Nordic DFU control point.
 */
public abstract class DFUCP_Packet extends Packet {

    public DFUCP_Packet(Type type) {
        super(type);
    }
}
