/*
 * Maps each ANT sensor profile to a string key, the network it is found on, the SensorType it
 * stands for, a generic ProductType and the capabilities expected of it. Callers reach an entry by
 * key through fromKey or by SensorType through fromSensorType, then read its fields through the
 * getters. Every field is set once in the constructor and never reassigned.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The ANT sensor profiles: the network each is found on, the sensor type it stands for, its
 * generic product and the capabilities expected of it.
 */
public enum ANTSensorType {

    /**
     * Each key repeats the constant's name, so fromKey("HEARTRATE") returns HEARTRATE; a new entry
     * needs a key no other entry uses, because fromKey returns the first match.
     */
    HEARTRATE("HEARTRATE", NetworkType.ANT, SensorType.HEARTRATE, ProductType.GENERIC_HEARTRATE,
            CapabilityType.Heartrate),
    BIKE_POWER("BIKE_POWER", NetworkType.ANT, SensorType.BIKE_POWER, ProductType.GENERIC_BIKE_POWER,
            CapabilityType.FenneTro),
    BIKE_SPEED("BIKE_SPEED", NetworkType.ANT, SensorType.BIKE_SPEED, ProductType.GENERIC_BIKE_SPEED,
            CapabilityType.WheelRevs),
    BIKE_CADENCE("BIKE_CADENCE", NetworkType.ANT, SensorType.BIKE_CADENCE, ProductType.GENERIC_BIKE_CADENCE,
            CapabilityType.CrankRevs),
    BIKE_SPEED_CADENCE("BIKE_SPEED_CADENCE", NetworkType.ANT, SensorType.BIKE_SPEED_CADENCE,
            ProductType.GENERIC_BIKE_SPEED_CADENCE, CapabilityType.WheelRevs, CapabilityType.CrankRevs),
    /**
     * FOOTPOD and FITNESS_EQUIPMENT pass no capability, so their expected collection is empty
     * rather than null.
     */
    FOOTPOD("FOOTPOD", NetworkType.ANT, SensorType.FOOTPOD, ProductType.GENERIC_FOOTPOD),
    FITNESS_EQUIPMENT("FITNESS_EQUIPMENT", NetworkType.ANT, SensorType.FITNESS_EQUIP,
            ProductType.GENERIC_FITNESS_EQUIPMENT),
    /**
     * The only entry on the ANT_SHIMANO network; every other entry uses ANT.
     */
    SHIMANO_DI2("SHIMANO_DI2", NetworkType.ANT_SHIMANO, SensorType.GEAR_SELECTION, ProductType.SHIMANO_DI2,
            CapabilityType.GearSelection);

    private final String mKey;
    private final NetworkType mNetworkType;
    private final SensorType mSensorType;
    private final ProductType mGenericProductType;
    private final Collection<CapabilityType> mExpectedCapabilities;

    ANTSensorType(String key, NetworkType networkType, SensorType sensorType, ProductType genericProductType,
                  CapabilityType... expectedCapabilities) {
        mKey = key;
        mNetworkType = networkType;
        mSensorType = sensorType;
        mGenericProductType = genericProductType;
        // The varargs array is wrapped unmodifiable, so callers of getExpectedCapabilities cannot
        // add to an entry's list; with no arguments it is an empty list.
        mExpectedCapabilities = Collections.unmodifiableList(Arrays.asList(expectedCapabilities));
    }

    /** @return the type with the key, or null. */
    public static ANTSensorType fromKey(String key) {
        // Compares with mKey.equals(key), so a null or unknown key falls through to null instead
        // of throwing.
        for (ANTSensorType type : values()) {
            if (type.mKey.equals(key)) {
                return type;
            }
        }
        return null;
    }

    /** @return the type for the sensor type, or null when ANT has none. */
    public static ANTSensorType fromSensorType(SensorType sensorType) {
        // Each SensorType appears in at most one entry, so the first match is the only one; types
        // with no entry here, such as HEADWIND or DISPLAY, give null.
        for (ANTSensorType type : values()) {
            if (type.mSensorType == sensorType) {
                return type;
            }
        }
        return null;
    }

    public String getKey() {
        return mKey;
    }

    public NetworkType getNetworkType() {
        return mNetworkType;
    }

    public SensorType getSensorType() {
        return mSensorType;
    }

    public ProductType getGenericProductType() {
        return mGenericProductType;
    }

    public Collection<CapabilityType> getExpectedCapabilities() {
        return mExpectedCapabilities;
    }
}
