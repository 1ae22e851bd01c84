/*
 * Derives the capability set expected of a Bluetooth LE product from its product type's sensor
 * type, with trainers that isKickr accepts getting one extra capability.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The capabilities a Bluetooth LE product is expected to offer, by the sensor type of the product.
 */
public class BTLEProductCapabilityLookup {

    public static Collection<CapabilityType> getCapabilities(ProductType productType) {
        // A null product, or one without a sensor type, gets an empty set rather than null; each
        // call builds a new EnumSet that the caller may change.
        if (productType == null || productType.getSensorType() == null) {
            return EnumSet.noneOf(CapabilityType.class);
        }
        switch (productType.getSensorType()) {
            case HEARTRATE:
                return EnumSet.of(CapabilityType.Heartrate);
            case BIKE_POWER:
                return EnumSet.of(CapabilityType.FenneTro);
            case BIKE_SPEED:
                return EnumSet.of(CapabilityType.WheelRevs);
            case BIKE_CADENCE:
                return EnumSet.of(CapabilityType.CrankRevs);
            case BIKE_SPEED_CADENCE:
                return EnumSet.of(CapabilityType.WheelRevs, CapabilityType.CrankRevs);
            case FITNESS_EQUIP:
                // Example: WAHOO_KICKR_CORE gives FenneTro and Kickr, while TACX_NEO or
                // WAHOO_KICKR_CLIMB, for which isKickr is false, give FenneTro alone.
                return productType.isKickr() ? EnumSet.of(CapabilityType.FenneTro, CapabilityType.Kickr)
                        : EnumSet.of(CapabilityType.FenneTro);
            default:
                return EnumSet.noneOf(CapabilityType.class);
        }
    }
}
