package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the firmware debug characteristic. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class FD_Helper extends CharacteristicHelper {

    public FD_Helper(CharacteristicHelper.Observer observer, BTLECharacteristic.Type controlPointType, BTLECharacteristic.Type debugType) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
