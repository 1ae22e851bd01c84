package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.data.BTLEBatteryPowerState;
import com.ralrevio.connector.packets.Packet;

/**
 * Class for packets carrying Bluetooth attribute LevelState.
 */

public class LevelStatePacket extends Packet {

    private final int batteryPercent;
    private final BTLEBatteryPowerState batteryPowerState;

    /**
     * Constructs the packet based on the contents of the (binary) decoder. NOTE: Decoder must be positioned at the start
     * of the packet payload.
     * 
     * @param decoder
     */
    public LevelStatePacket(Decoder decoder) {
        super(Type.LevelStatePacket);

        // The first payload byte is the percent, stored without a range check.
        batteryPercent = decoder.uint8();

        // The power state byte is optional. Without it a default-constructed state is used, so
        // getBatteryPowerState never returns null.
        if (decoder.remaining() > 0)
            batteryPowerState = new BTLEBatteryPowerState((byte) decoder.uint8());
        else
            batteryPowerState = new BTLEBatteryPowerState(); // no power state byte present

    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public BTLEBatteryPowerState getBatteryPowerState() {
        return batteryPowerState;
    }

    @Override
    public String toString() {
        return "LevelStatePacket [" + batteryPowerState + " " + batteryPercent + "%]";
    }
}
