package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the trainer control point. That characteristic's UUID and the
 * trainer's op codes are not given in this code (README, gaps), so it is never discovered and this
 * helper sends and decodes nothing; it holds the members its callers use.
 */
public class CPMCPW_Helper extends CharacteristicHelper {

    public CPMCPW_Helper(CharacteristicHelper.Observer observer, Context context) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
