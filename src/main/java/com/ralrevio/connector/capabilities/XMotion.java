package com.ralrevio.connector.capabilities;

/**
 * Motion counting of a sensor worn in an activity other than running or cycling.
 */
public interface XMotion {

    /**
     * How the sensor is worn, as the sensor reports it. The code names no orientation, so the
     * reported code is kept as it is.
     */
    final class DeviceOrientation {

        private final int mCode;

        private DeviceOrientation(int code) {
            mCode = code;
        }

        public static DeviceOrientation fromCode(int code) {
            return new DeviceOrientation(code);
        }

        public int getCode() {
            return mCode;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DeviceOrientation && ((DeviceOrientation) o).mCode == mCode;
        }

        @Override
        public int hashCode() {
            return mCode;
        }

        @Override
        public String toString() {
            return "DeviceOrientation [" + mCode + "]";
        }
    }
}
