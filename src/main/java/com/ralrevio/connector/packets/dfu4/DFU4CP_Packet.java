package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of a message of the device maker's DFU control point.
 */
public abstract class DFU4CP_Packet extends Packet {

    public DFU4CP_Packet(Type type) {
        super(type);
    }
}
