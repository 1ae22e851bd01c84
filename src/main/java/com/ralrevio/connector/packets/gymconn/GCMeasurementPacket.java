package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.connector.capabilities.fitequip.FEMeasurement.FEMeasurementDataType;
import com.ralrevio.connector.packets.Packet;

import java.util.EnumMap;
import java.util.Map;

/**
 * A fitness equipment measurement: a value per data type. The byte layout of the measurement
 * characteristic is not given in this code (README, gaps), so packets are built from values.
 */
public class GCMeasurementPacket extends Packet {

    private final Map<FEMeasurementDataType, Object> mValues = new EnumMap<>(FEMeasurementDataType.class);

    public GCMeasurementPacket(Map<FEMeasurementDataType, Object> values) {
        super(Type.GCMeasurementPacket);
        mValues.putAll(values);
    }

    /** @return the value of the type (see FEMeasurementDataType), or null if absent. */
    public Object getValue(FEMeasurementDataType type) {
        return mValues.get(type);
    }

    @Override
    public String toString() {
        return "GCMeasurementPacket " + mValues;
    }
}
