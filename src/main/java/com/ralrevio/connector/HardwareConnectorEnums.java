/*
 * Defines connector status enums: a sensor's connection lifecycle, whether the connection hardware
 * can be used, and causes of Bluetooth LE connection failure. The first two carry integer codes
 * that fromCode turns back into constants, returning null for unknown codes. The error enum has no
 * codes.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

public class HardwareConnectorEnums {

    public static enum SensorConnectionState {
        DISCONNECTED(0),
        CONNECTING(1),
        CONNECTED(2),
        DISCONNECTING(3),;

        public static final SensorConnectionState[] VALUES = values();

        /**
         * Filled by the static block below, which runs after this field is initialized because
         * static initializers run in text order.
         */
        private static SparseArray<SensorConnectionState> CODE_LOOKUP = new SparseArray<>();

        static {
            // A repeated code throws AssertionError at class load, so no code can map to two
            // states.
            for (SensorConnectionState sensorConnectionState : VALUES) {
                if (CODE_LOOKUP.indexOfKey(sensorConnectionState.code) >= 0) {
                    throw new AssertionError("Non unique code");
                }
                CODE_LOOKUP.put(sensorConnectionState.code, sensorConnectionState);
            }
        }

        public static SensorConnectionState fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        SensorConnectionState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public boolean isConnected() {
            return this == CONNECTED;
        }

        public boolean isConnecting() {
            return this == CONNECTING;
        }

        public boolean isDisconnecting() {
            return this == DISCONNECTING;
        }

        public boolean isDisconnected() {
            return this == DISCONNECTED;
        }

    }

    public static enum HardwareConnectorState {
        HARDWARE_READY(0),
        HARDWARE_NOT_SUPPORTED(1),
        HARDWARE_NOT_ENABLED(2),
        ;

        public static final HardwareConnectorState[] VALUES = values();

        /**
         * The constructor narrows its int to this byte; codes 0 to 2 fit without loss.
         */
        private final byte code;

        HardwareConnectorState(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public boolean isSupported() {
            return this != HARDWARE_NOT_SUPPORTED;
        }

        /**
         * Stricter than isSupported: HARDWARE_NOT_ENABLED is supported but not ready.
         */
        public boolean ready() {
            return this == HARDWARE_READY;
        }

        /**
         * Linear scan rather than a SparseArray; the byte code widens for the comparison, so
         * fromCode(2) gives HARDWARE_NOT_ENABLED and fromCode(7) gives null.
         */
        public static HardwareConnectorState fromCode(int code) {
            for (HardwareConnectorState state : VALUES) {
                if (state.getCode() == code) {
                    return state;
                }
            }
            return null;
        }

    }

    /**
     * Has no codes, so no fromCode lookup exists for it.
     */
    public static enum SensorConnectionError {
        BTLE_CONFIGURE_CHARACTERISTICS_ERROR,
        BTLE_READ_CHARACTERISTICS_ERROR,
        BTLE_WRITE_DESCRIPTOR_ERROR,
        BTLE_DISCOVER_SERVICES_FAILURE,
        BTLE_CONNECT_GATT_TIMEOUT,
        BTLE_DISCOVER_SERVICES_TIMEOUT,
        BTLE_CONNECTION_LOST,
        BTLE_CONNECT_GATT_FAILURE,
        BTLE_CONNECT_GATT_EXCEPTION,
        BTLE_UNEXPECTED_DISCONNECT,
        BTLE_CONNECT_GATT_ENCRYPTED_NO_MITM,
        BTLE_CONNECT_GATT_UNKNOWN_ERROR,
        BTLE_DISABLED,
        BTLE_DESCRIPTOR_SET_VALUE_ERROR,
        BTLE_SET_CHARACTERISTIC_NOTIFICATION_ERROR,
        BTLE_CHARACTERISTIC_SET_VALUE_ERROR,
        BTLE_INTERUPTED,
        BTLE_UNEXPECTED_DFU_DEVICE,
        BTLE_WRITE_CHARACTERISTICS_ERROR,
        BTLE_REQUEST_MTU_TIMEOUT;
    }

}
