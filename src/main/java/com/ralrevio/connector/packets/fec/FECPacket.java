package com.ralrevio.connector.packets.fec;

import com.ralrevio.connector.packets.Packet;

/**
 * A fitness equipment (FE-C) data page.
 */
public abstract class FECPacket extends Packet {

    public FECPacket(Type type) {
        super(type);
    }
}
