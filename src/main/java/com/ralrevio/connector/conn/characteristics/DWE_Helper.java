package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the barometric parameters characteristic. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class DWE_Helper extends CharacteristicHelper {

    public DWE_Helper(Context context, CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
