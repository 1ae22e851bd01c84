package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Packet container for a battery level percentage.
 */
public class BatteryLevelPacket extends Packet {

    /**
     * uint8 gives 0..255. Any value outside 0..100 becomes -1, so callers can read -1 as "no valid
     * level".
     */
    private static int readBatteryLevel(Decoder decoder) {
        int batteryLevelPercent;
        batteryLevelPercent = decoder.uint8();
        if (batteryLevelPercent < 0 || batteryLevelPercent > 100) {
            batteryLevelPercent = -1;
        }
        return batteryLevelPercent;
    }

    private final int mBatteryLevelPercent;

    /**
     * Creates an instance with the specified battery level percent.
     * 
     * @param batteryLevelPercent - The battery level percent.
     */
    public BatteryLevelPacket(int batteryLevelPercent) {
        super(Type.BatteryLevelPacket);
        mBatteryLevelPercent = batteryLevelPercent;
    }

    /**
     * Gets the current battery level.
     * 
     * @return The current battery level.
     */
    public int getBatteryLevel() {
        return mBatteryLevelPercent;
    }

    /*
     * @see com.ralrevio.connector.packets.Packet#toString()
     */
    @Override
    public String toString() {
        return "BatteryLevelPacket [batteryLevelPercent=" + mBatteryLevelPercent + "]";
    }

    /**
     * Reads one byte at the decoder's current position. Readings out of range arrive here as -1.
     */
    public BatteryLevelPacket(Decoder decoder) {
        this(readBatteryLevel(decoder));
    }
}
