package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the head unit notifications. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class BNotifHelper extends CharacteristicHelper {

    public BNotifHelper(CharacteristicHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
