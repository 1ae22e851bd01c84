package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the data transfer characteristic. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class DT_Helper extends CharacteristicHelper {

    public DT_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
