/*
 * Holds one battery percentage, either given directly or read as a single uint8 from a Decoder,
 * and tags it with Type.BatteryPercentPacket; the Decoder constructor reads the byte and then
 * delegates to the int constructor.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class BatteryPercentPacket extends Packet {

    private static int readBatteryPercent(Decoder decoder) {
        // No range check is applied, so whatever uint8 returns is stored as the percentage.
        return decoder.uint8();
    }

    private final int mBatteryPercent;

    public BatteryPercentPacket(int batteryPercent) {
        super(Type.BatteryPercentPacket);
        mBatteryPercent = batteryPercent;
    }

    public int getBatteryPercent() {
        return mBatteryPercent;
    }

    @Override
    public String toString() {
        return "BatteryPercentPacket [batteryPercent=" + mBatteryPercent + "]";
    }

    public BatteryPercentPacket(Decoder decoder) {
        this(readBatteryPercent(decoder));
    }
}
