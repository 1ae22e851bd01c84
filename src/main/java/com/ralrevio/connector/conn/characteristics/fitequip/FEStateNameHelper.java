package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the fitness machine name. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class FEStateNameHelper extends CharacteristicHelper {

    public FEStateNameHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
