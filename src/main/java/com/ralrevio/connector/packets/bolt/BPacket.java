package com.ralrevio.connector.packets.bolt;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of the packets of the display unit's control characteristics (wifi, FIT, workout, file).
 */
public abstract class BPacket extends Packet {

    public BPacket(Packet.Type type) {
        super(type);
    }
}
