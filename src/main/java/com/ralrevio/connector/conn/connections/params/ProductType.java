/*
 * Lists the product kinds the connector knows, each tied to a SensorType and, for named products,
 * an advertised-name prefix. fromName picks the named product whose prefix is the longest
 * case-insensitive start of a device name, while fromSensorType maps a sensor type to its generic
 * entry; isKickr and isRflkt group related entries. Entries without a prefix, such as the generic
 * ones, WAHOO_DFU, SHIMANO_DI2 and INTERNAL_BAROMETER, can never be returned by fromName.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

import java.util.Locale;

/**
 * The kinds of product the connector knows: generic ones for each sensor type, and named products
 * that are recognised by the start of their advertised name.
 */
public enum ProductType {

    GENERIC_BIKE_POWER(SensorType.BIKE_POWER),
    GENERIC_BIKE_SPEED(SensorType.BIKE_SPEED),
    GENERIC_BIKE_CADENCE(SensorType.BIKE_CADENCE),
    GENERIC_BIKE_SPEED_CADENCE(SensorType.BIKE_SPEED_CADENCE),
    GENERIC_FOOTPOD(SensorType.FOOTPOD),
    GENERIC_HEARTRATE(SensorType.HEARTRATE),
    GENERIC_FITNESS_EQUIPMENT(SensorType.FITNESS_EQUIP),

    /**
     * Prefixes may nest, as "KICKR" inside "KICKR SNAP"; fromName relies on prefix length, not
     * declaration order, to pick the more specific one.
     */
    WAHOO_KICKR(SensorType.FITNESS_EQUIP, "KICKR"),
    WAHOO_KICKR_SNAP(SensorType.FITNESS_EQUIP, "KICKR SNAP"),
    WAHOO_KICKR_CORE(SensorType.FITNESS_EQUIP, "KICKR CORE"),
    WAHOO_KICKR_CLIMB(SensorType.FITNESS_EQUIP, "KICKR CLIMB"),
    WAHOO_HEADWIND(SensorType.HEADWIND, "HEADWIND"),
    WAHOO_TICKR(SensorType.HEARTRATE, "TICKR"),
    WAHOO_TICKR_X(SensorType.HEARTRATE, "TICKR X"),
    WAHOO_TICKR_RUN(SensorType.HEARTRATE, "TICKR RUN"),
    WAHOO_TICKR_FIT(SensorType.HEARTRATE, "TICKR FIT"),
    WAHOO_BLUEHR(SensorType.HEARTRATE, "Wahoo HRM"),
    WAHOO_BLUESC(SensorType.BIKE_SPEED_CADENCE, "Wahoo BlueSC"),
    WAHOO_RPM(SensorType.BIKE_CADENCE, "RPM"),
    WAHOO_RPM_SPEED(SensorType.BIKE_SPEED, "RPM Speed"),
    WAHOO_RFLKT(SensorType.DISPLAY, "RFLKT"),
    WAHOO_RFLKT_PLUS(SensorType.DISPLAY, "RFLKT+"),
    WAHOO_ELEMNT(SensorType.BOLT, "ELEMNT"),
    WAHOO_ELEMNT_BOLT(SensorType.BOLT, "ELEMNT BOLT"),
    WAHOO_ELEMNT_MINI(SensorType.BOLT, "ELEMNT MINI"),
    WAHOO_ELEMNT_RIVAL(SensorType.BOLT, "ELEMNT RIVAL"),
    WAHOO_DFU(SensorType.DFU),
    TIMEX_M054(SensorType.DISPLAY, "RUNx50"),
    MAGELLAN_ECHO(SensorType.DISPLAY, "Echo"),
    MAGELLAN_BOISE(SensorType.DISPLAY, "Boise"),
    STAGES_POWER(SensorType.BIKE_POWER, "Stages"),
    _2INPOWER(SensorType.BIKE_POWER, "2INPOWER"),
    POWER2MAX_NG(SensorType.BIKE_POWER, "P2M"),
    TACX_NEO(SensorType.FITNESS_EQUIP, "Tacx Neo"),
    ASSIOMA_PM(SensorType.BIKE_POWER, "ASSIOMA"),
    SHIMANO_DI2(SensorType.GEAR_SELECTION),
    INTERNAL_BAROMETER(SensorType.BAROM);

    private final SensorType mSensorType;

    /**
     * Null for entries that are matched only by sensor type, never by name.
     */
    private final String mNamePrefix;

    ProductType(SensorType sensorType) {
        this(sensorType, null);
    }

    ProductType(SensorType sensorType, String namePrefix) {
        mSensorType = sensorType;
        mNamePrefix = namePrefix;
    }

    /**
     * @return the product whose name prefix is the longest start of the name, ignoring case; null
     * when none matches.
     */
    public static ProductType fromName(String name) {
        if (name == null) {
            return null;
        }
        // Locale.US keeps the upper-casing independent of the device's default locale, in which
        // some letters upper-case differently.
        final String upperName = name.toUpperCase(Locale.US);
        ProductType best = null;
        for (ProductType productType : values()) {
            String prefix = productType.mNamePrefix;
            // A longer matching prefix wins, and with equal lengths the entry declared first
            // stays. Example: "Kickr Snap 42" upper-cases to "KICKR SNAP 42", matching WAHOO_KICKR
            // (5 characters) and WAHOO_KICKR_SNAP (10), so WAHOO_KICKR_SNAP is returned; "RPM
            // Speed" likewise picks WAHOO_RPM_SPEED over WAHOO_RPM.
            if (prefix != null && upperName.startsWith(prefix.toUpperCase(Locale.US))
                    && (best == null || prefix.length() > best.mNamePrefix.length())) {
                best = productType;
            }
        }
        return best;
    }

    /** @return the generic product of the sensor type, or null. */
    public static ProductType fromSensorType(SensorType sensorType) {
        if (sensorType == null) {
            return null;
        }
        // Only the seven sensor types with a GENERIC_ entry map; others such as HEADWIND, DISPLAY
        // or BOLT give null.
        switch (sensorType) {
            case BIKE_POWER:
                return GENERIC_BIKE_POWER;
            case BIKE_SPEED:
                return GENERIC_BIKE_SPEED;
            case BIKE_CADENCE:
                return GENERIC_BIKE_CADENCE;
            case BIKE_SPEED_CADENCE:
                return GENERIC_BIKE_SPEED_CADENCE;
            case FOOTPOD:
                return GENERIC_FOOTPOD;
            case HEARTRATE:
                return GENERIC_HEARTRATE;
            case FITNESS_EQUIP:
                return GENERIC_FITNESS_EQUIPMENT;
            default:
                return null;
        }
    }

    public SensorType getSensorType() {
        return mSensorType;
    }

    public boolean isKickr() {
        // Only these three entries count; WAHOO_KICKR_CLIMB and TACX_NEO, though also
        // FITNESS_EQUIP, return false.
        return this == WAHOO_KICKR || this == WAHOO_KICKR_SNAP || this == WAHOO_KICKR_CORE;
    }

    public boolean isRflkt() {
        return this == WAHOO_RFLKT || this == WAHOO_RFLKT_PLUS;
    }
}
