/*
 * Carries per-component battery levels and voltages in two maps keyed by SensorComponent, plus a
 * battery count, and serves them through the Battery Data interface. Single-level lookups read the
 * SINGLE_COMPONENT_SYSTEM key, while the lowest-level and lowest-voltage getters scan every key of
 * their own map.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyMap;
import com.ralrevio.connector.capabilities.Battery.BatteryLevel;
import com.ralrevio.connector.capabilities.Battery.Data;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.packets.Packet;

/**
 * Bluetooth packet provided by some sensors reporting battery level and voltage.
 */
public class BatteryStatePacket extends Packet implements Data {

    private final int mBatteryCount;
    private final ReadOnlyMap<SensorComponent, BatteryLevel> mBatteryLevels;
    private final ReadOnlyMap<SensorComponent, Float> mBatteryVoltages;

    /**
     * Constructs the packet based on the map of component battery levels.
     * 
     * @param batteryCount
     * @param batteryLevels for each component
     * @param batteryVoltages for each component
     */
    public BatteryStatePacket(int batteryCount, ReadOnlyMap<SensorComponent, BatteryLevel> batteryLevels,
            ReadOnlyMap<SensorComponent, Float> batteryVoltages) {
        super(Type.BatteryStatePacket);
        mBatteryCount = batteryCount;
        mBatteryLevels = batteryLevels;
        mBatteryVoltages = batteryVoltages;
    }

    @Override
    public int getBatteryCount() {
        return mBatteryCount;
    }

    @Override
    public BatteryLevel getBatteryLevel() {
        // Falls back to UNKNOWN when the map holds no SINGLE_COMPONENT_SYSTEM entry, so this
        // getter never returns null.
        BatteryLevel batteryLevel = mBatteryLevels.get(SensorComponent.SINGLE_COMPONENT_SYSTEM);
        if (batteryLevel != null) return batteryLevel;
        return BatteryLevel.UNKNOWN;
    }

    @Override
    public ReadOnlyMap<SensorComponent, BatteryLevel> getBatteryLevels() {
        return mBatteryLevels;
    }

    @Override
    public BatteryLevel getLowestBatteryLevel() {
        BatteryLevel result = null;

        ReadOnlyArray<SensorComponent> components = mBatteryLevels.keys();
        for (int i = 0, ii = components.size(); i < ii; ++i) {
            SensorComponent component = components.getNonNull(i);
            BatteryLevel current = mBatteryLevels.get(component);
            // result is replaced whenever result.isLowerLevel(current) is true; an empty map
            // leaves result null, which becomes UNKNOWN below.
            if (result == null || result.isLowerLevel(current)) {
                result = current;
            }
        }

        if (result != null) return result;
        return BatteryLevel.UNKNOWN;
    }

    @Override
    public Float getLowestBatteryVoltage() {
        Float lowestVoltage = null;

        ReadOnlyArray<SensorComponent> components = mBatteryVoltages.keys();
        for (int i = 0, ii = components.size(); i < ii; ++i) {
            SensorComponent component = components.getNonNull(i);
            Float current = mBatteryVoltages.get(component);
            // Keeps the smaller value by unboxing, so for voltages 3.7 then 3.6 lowestVoltage goes
            // 3.7 then 3.6; an empty voltage map leaves it null.
            if (lowestVoltage == null || lowestVoltage > current) {
                lowestVoltage = current;
            }
        }

        return lowestVoltage;
    }

    @Override
    public ReadOnlyArray<SensorComponent> getSensorComponents() {
        // Components come from the level map only, so a component that has just a voltage is not
        // listed.
        return mBatteryLevels.keys();
    }

    @Override
    public BatteryLevel getBatteryLevel(SensorComponent sensorComponent) {
        // Unlike getBatteryLevel(), there is no UNKNOWN fallback here: a missing component yields
        // whatever the map's get returns.
        return mBatteryLevels.get(sensorComponent);
    }

    @Override
    public String toString() {
        // Appending an empty string turns the level into text through its toString; the voltage
        // prints as null when the voltage map is empty.
        final String level = getLowestBatteryLevel() + "";
        return "BatteryStatePacket [" + level + " " + getLowestBatteryVoltage() + "V]";
    }
}
