/*
 * Defines the gear-selection capability: GearStatus holds a gear index and gear count for a front
 * or rear gear set, Data reports the latest status per GearType, and listeners registered through
 * addListener receive each Data update. GearType maps integer codes to FRONT or REAR through a
 * lookup table built at class load.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface GearSelection extends Capability {

    public class GearStatus {

        private final GearType mGearType;
        private final int mGearCount;
        private final int mGearIndex;

        /**
         * Argument order is type, index, count, unlike the field declaration order; passing index
         * and count the other way round still compiles.
         */
        public GearStatus(GearType gearType, int gearIndex, int gearCount) {
            mGearType = gearType;
            mGearCount = gearCount;
            mGearIndex = gearIndex;
        }

        /**
         * Compares only count and index, not gear type, so a FRONT and a REAR status with index 1
         * of 2 are equal; the getClass check also keeps subclasses unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GearStatus that = (GearStatus) o;

            return mGearCount == that.mGearCount && mGearIndex == that.mGearIndex;

        }

        public int getGearCount() {
            return mGearCount;
        }

        public int getGearIndex() {
            return mGearIndex;
        }

        public GearType getGearType() {
            return mGearType;
        }

        /**
         * Uses the same two fields as equals, so equal statuses hash alike; count 3 and index 1
         * give 3*31+1 = 94.
         */
        @Override
        public int hashCode() {
            return mGearCount * 31 + mGearIndex;
        }

        @Override
        public String toString() {
            return "GearStatus [count=" + mGearCount + " current=" + mGearIndex + ']';
        }

    }

    public enum GearType {

        FRONT(0x00),

        REAR(0x01),

        ;

        public static final GearType[] VALUES = values();

        private static SparseArray<GearType> CODE_LOOKUP = new SparseArray<>();

        static {
            for (GearType gearType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(gearType.code) >= 0) {
                    throw new AssertionError("Non unique code " + gearType.code);
                }
                CODE_LOOKUP.put(gearType.code, gearType);
            }
        }

        /**
         * Returns null for codes other than 0 and 1.
         */
        public static GearType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        GearType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * False for REAR, the only other constant.
         */
        public boolean isFront() {
            return this == FRONT;
        }

    }

    public interface Data extends Capability.Data {

        /**
         * @param gearType the GearType
         * @return true if this Data has status for the given GearType
         */
        public boolean hasGearStatus(GearType gearType);

        /**
         * @param gearType the GearType
         * @return the latest status for the given GearType. Null if no data is available.
         */
        public GearStatus getStatus(GearType gearType);

    }

    public interface Listener {

        public void onGearSelectionData(Data gearSelectionData);

    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    /**
     * @return null if no data available.
     */
    public Data getGearSelectionData();

}
