package com.ralrevio.connector.packets.firmware;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of a request or response of the firmware control point.
 */
public abstract class FCP_Packet extends Packet {

    public FCP_Packet(Type type) {
        super(type);
    }
}
