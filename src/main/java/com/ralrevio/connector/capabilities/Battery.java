package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyMap;

public interface Battery extends Capability {

    /**
     * Codes are not contiguous. UNKNOWN is 0xFF, so fromCode(3) returns null while fromCode(255)
     * returns UNKNOWN.
     */
    public enum BatteryLevel {
        CRITICAL(0X00),

        LOW(0X01),

        GOOD(0X02),

        UNKNOWN(0XFF),

        ;

        public static final BatteryLevel[] VALUES = values();

        /**
         * Built once below; a duplicate code fails class initialization.
         */
        private static SparseArray<BatteryLevel> CODE_LOOKUP = new SparseArray<>();

        static {
            for (BatteryLevel levelFlags : VALUES) {
                if (CODE_LOOKUP.indexOfKey(levelFlags.code) >= 0) {
                    throw new AssertionError("Non unique code " + levelFlags.code);
                }
                CODE_LOOKUP.put(levelFlags.code, levelFlags);
            }
        }

        public static BatteryLevel fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        BatteryLevel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * @return true if low or critical
         */
        public boolean isLow() {
            // UNKNOWN is not treated as low.
            return this == LOW || this == CRITICAL;
        }

        /**
         * @return true if the given level is lower than this level.
         */
        public boolean isLowerLevel(BatteryLevel other) {
            // Ranks CRITICAL < LOW < GOOD, with UNKNOWN above all. UNKNOWN returns true for every
            // other level, even UNKNOWN or null, and CRITICAL always returns false. For GOOD, a
            // null other throws NullPointerException in the inner switch.
            switch (this) {
                case CRITICAL:
                default:
                    return false;

                case LOW:
                    return other == CRITICAL;

                case GOOD:
                    switch (other) {
                        default:
                            return false;
                        case CRITICAL:
                        case LOW:
                            return true;
                    }

                case UNKNOWN:
                    return true;
            }

        }

    }

    public interface Data extends Capability.Data {

        /**
         * @return the number of batteries, may be 0.
         */
        public int getBatteryCount();

        /**
         * @return the battery level or null.
         */
        public BatteryLevel getBatteryLevel();

        /**
         * @param component the battery component of interest.
         * @return the battery level of the given component, or null if not found.
         */
        public BatteryLevel getBatteryLevel(SensorComponent component);

        /**
         * @return the map of each battery level
         */
        public ReadOnlyMap<SensorComponent, BatteryLevel> getBatteryLevels();

        /**
         * @return the battery components that have been seen.
         */
        public ReadOnlyArray<SensorComponent> getSensorComponents();

        public BatteryLevel getLowestBatteryLevel();

        public Float getLowestBatteryVoltage();
    }

    public interface Listener {

        /**
         * Invoked when battery data is updated.
         */
        public void onBatteryData(Data batteryData);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * @return null if no battery data has been received.
     */
    public Data getBatteryData();

    public boolean sendReadBatteryData();

}
