/*
 * Defines the enums that name a connector's network type and a sensor's type, each tied to a
 * unique integer code. Each builds a SparseArray from code to constant at class load, so fromCode
 * is a direct lookup that yields null for unmapped codes. NetworkType adds predicate helpers for
 * testing which network a constant is.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

public class HardwareConnectorTypes {

    public static enum NetworkType {

        BTLE(0, "BTLE"),
        ANT(1, "ANT"),
        GPS(2, "GPS"),
        SIM(3, "SIM"),
        INTERNAL(4, "INTERNAL"),
        ANT_SHIMANO(5, "ANT_SHIMANO"),
        ;

        public static final NetworkType[] VALUES = values();

        private static SparseArray<NetworkType> CODE_LOOKUP = new SparseArray<>();

        static {
            // Duplicate codes abort class initialization with AssertionError, keeping the
            // code-to-constant mapping one to one.
            for (NetworkType networkType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(networkType.code) >= 0) {
                    throw new AssertionError("Non unique code");
                }
                CODE_LOOKUP.put(networkType.code, networkType);
            }
        }

        public static NetworkType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        /**
         * For every constant shown, the key string equals the constant's name.
         */
        private final String key;

        NetworkType(int code, String key) {
            this.code = code;
            this.key = key;
        }

        public int getCode() {
            return code;
        }

        public String getKey() {
            return key;
        }

        public boolean isBtle() {
            return this == BTLE;
        }

        /**
         * Covers both ANT variants; use isZalreTo or isAntShimano to tell them apart.
         */
        public boolean isAnt() {
            return this == ANT || this == ANT_SHIMANO;
        }

        /**
         * True only for ANT; ANT_SHIMANO gives false here though isAnt accepts both.
         */
        public boolean isZalreTo() {
            return this == ANT;
        }

        public boolean isAntShimano() {
            return this == ANT_SHIMANO;
        }


        public boolean isGps() {
            return this == GPS;
        }

        public boolean isSim() {
            return this == SIM;
        }

        public boolean isInternal() {
            return this == INTERNAL;
        }

    }


    /**
     * Codes run contiguously from 0x01 to 0x13 with no zero, so fromCode(0) returns null and
     * fromCode(0x13) returns HEADWIND.
     */
    public enum SensorType {
        BIKE_POWER(0x01),
        BIKE_SPEED(0x02),
        BIKE_CADENCE(0x03),
        BIKE_SPEED_CADENCE(0x04),
        FOOTPOD(0x05),
        HEARTRATE(0x06),
        DISPLAY(0x07),
        /**
         * Distinct from NetworkType.GPS; the two enums share the name but not the type or the code
         * (0x08 here, 2 there).
         */
        GPS(0x08),
        BOLT(0x09),
        BAROM(0x0A),
        TEMP(0x0B),
        ACCEL(0x0C),
        ANCS(0x0D),
        FITNESS_EQUIP(0x0E),
        MUSCLE_OXYGEN(0x0F),
        GEAR_SELECTION(0x10),
        DFU(0x11),
        TYRE_PRESSURE(0x12),
        HEADWIND(0x13),
        ;

        public static final SensorType[] VALUES = values();

        private static SparseArray<SensorType> CODE_LOOKUP = new SparseArray<>();

        static {
            for (SensorType sensorType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(sensorType.code) >= 0) {
                    // The message includes the repeated code to show which constant clashed.
                    throw new AssertionError("Non unique code " + sensorType.code);
                }
                CODE_LOOKUP.put(sensorType.code, sensorType);
            }
        }

        public static SensorType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        SensorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

}
