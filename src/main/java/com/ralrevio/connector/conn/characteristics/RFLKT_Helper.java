package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the helper of the display unit control points. That characteristic's UUID and message layout are not given
 * in this code (README, gaps), so it is never discovered and this helper decodes no packet; it
 * holds the members its callers use.
 */
public class RFLKT_Helper extends CharacteristicHelper {

    public RFLKT_Helper(CharacteristicHelper.Observer observer, BTLECharacteristic.Type displayType, BTLECharacteristic.Type dataTransferType, Context context) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
    }

    /** Drops the display updates not yet sent. */
    public void clearUpdateQueue() {
    }
}
