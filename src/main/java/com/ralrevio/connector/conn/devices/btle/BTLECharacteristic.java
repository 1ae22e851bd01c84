/*
 * Pairs a GATT characteristic from the Android Bluetooth API with the Type its UUID identifies, so
 * callers hold only characteristics the connector understands. create looks up the Type by UUID
 * and returns null for unknown ones; the wrapper then gives access to the raw characteristic,
 * typed descriptors and whether reading is allowed. Each Type also records how its values are
 * subscribed to, which requiresIndicate and requiresNotification expose.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.ralrevio.connector.conn.connections.params.ProductType;

import java.util.UUID;

/**
 * Wraps a GATT characteristic of a known type.
 */
public class BTLECharacteristic {

    /**
     * @return the wrapper, or null if the characteristic is of no known type.
     */
    public static BTLECharacteristic create(BluetoothGattCharacteristic c) {
        Type type = Type.fromUuid(c.getUuid());
        // Unknown UUIDs give null, so callers must check the result before use.
        return type != null ? new BTLECharacteristic(type, c) : null;
    }

    private final Type mType;

    private final BluetoothGattCharacteristic mCharacteristic;

    private BTLECharacteristic(Type type, BluetoothGattCharacteristic characteristic) {
        mType = type;
        mCharacteristic = characteristic;
    }

    public Type getType() {
        return mType;
    }

    public UUID getUuid() {
        return mCharacteristic.getUuid();
    }

    public BluetoothGattCharacteristic getRawCharacteristic() {
        return mCharacteristic;
    }

    /** @return the descriptor of the given type, or null if the characteristic has none. */
    public BTLEDescriptor getDescriptor(BTLEDescriptor.Type type) {
        BluetoothGattDescriptor d = mCharacteristic.getDescriptor(type.getUuid());
        // A missing descriptor gives null; a found one is wrapped with the requested type.
        return d != null ? new BTLEDescriptor(type, d) : null;
    }

    public boolean supportsRead() {
        // Tests only the PROPERTY_READ bit of the property mask; other bits such as notify are
        // ignored.
        return (mCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
    }

    @Override
    public String toString() {
        // Prints only the type name, for example HEART_RATE_MEASUREMENT, not the UUID.
        return mType.name();
    }

    /** How a characteristic's values are subscribed to. */
    enum Subscribe {
        /**
         * NONE marks a characteristic that is neither read, notified nor indicated, as for
         * NORDIC_DFU_PACKET.
         */
        NONE, READ, NOTIF, INDIC
    }

    public enum Type {
        GENERAL_APPEARANCE(sigUuid(0x2A01), Subscribe.READ),
        GENERAL_PERIPHERAL_PREF_CONN_PARAMS(sigUuid(0x2A04), Subscribe.READ),
        BATTERY_LEVEL(sigUuid(0x2A19), Subscribe.NOTIF),
        BATTERY_POWER_STATE(sigUuid(0x2A1A), Subscribe.NOTIF),
        BATTERY_LEVEL_STATE(sigUuid(0x2A1B), Subscribe.NOTIF),
        MODEL_NUMBER(sigUuid(0x2A24), Subscribe.READ),
        SERIAL_NUMBER(sigUuid(0x2A25), Subscribe.READ),
        FIRMWARE_REVISION(sigUuid(0x2A26), Subscribe.READ),
        HARDWARE_REVISION(sigUuid(0x2A27), Subscribe.READ),
        SOFTWARE_REVISION(sigUuid(0x2A28), Subscribe.READ),
        MANUFACTURER_NAME(sigUuid(0x2A29), Subscribe.READ),
        HEART_RATE_MEASUREMENT(sigUuid(0x2A37), Subscribe.NOTIF),
        HEARTRATE_BODY_SENSOR_LOCATION(sigUuid(0x2A38), Subscribe.READ),
        RSC_MEASUREMENT(sigUuid(0x2A53), Subscribe.NOTIF),
        RUN_SPEED_CADENCE_FEATURE(sigUuid(0x2A54), Subscribe.READ),
        CSC_MEASUREMENT(sigUuid(0x2A5B), Subscribe.NOTIF),
        CYC_SPEED_CADENCE_FEATURE(sigUuid(0x2A5C), Subscribe.READ),
        CYC_POWER_METER_MEASUREMENT(sigUuid(0x2A63), Subscribe.NOTIF),
        CYC_POWER_METER_CONTROL_POINT(sigUuid(0x2A66), Subscribe.INDIC),
        // Nordic legacy DFU service 0x1530
        NORDIC_DFU_CONTROL_POINT(UUID.fromString("00001531-1212-efde-1523-785feabcd123"), Subscribe.NOTIF),
        /**
         * With Subscribe.NONE this type returns false from both requiresIndicate and
         * requiresNotification.
         */
        NORDIC_DFU_PACKET(UUID.fromString("00001532-1212-efde-1523-785feabcd123"), Subscribe.NONE),
        // Vendor characteristics: their UUIDs are not given in this code, so none is matched.
        BOLT_CFG(null, Subscribe.NOTIF),
        BOLT_FILE(null, Subscribe.NOTIF),
        BOLT_FIT(null, Subscribe.NOTIF),
        BOLT_FITX(null, Subscribe.NOTIF),
        BOLT_FIT_CALC(null, Subscribe.NOTIF),
        BOLT_MAN(null, Subscribe.NOTIF),
        BOLT_NOTIF(null, Subscribe.NOTIF),
        BOLT_SENSOR(null, Subscribe.NOTIF),
        BOLT_SHARE(null, Subscribe.NOTIF),
        BOLT_WIFI(null, Subscribe.NOTIF),
        BOLT_WORKOUT(null, Subscribe.NOTIF),
        CYC_POWER_METER_WAHOO_CONTROL_POINT(null, Subscribe.INDIC),
        DATA_TRANSFER_CONTROL_POINT(null, Subscribe.INDIC),
        DISPLAY_CONTROL_POINT(null, Subscribe.INDIC),
        DWE_BAROM_PARAMETERS(null, Subscribe.NOTIF),
        FIRMWARE_CONTROL_POINT(null, Subscribe.INDIC),
        FIRMWARE_DEBUG(null, Subscribe.NOTIF),
        FITNESS_MACHINE_MEASUREMENT(null, Subscribe.NOTIF),
        FITNESS_MACHINE_NAME(null, Subscribe.NOTIF),
        FITNESS_MACHINE_STATUS(null, Subscribe.NOTIF),
        FITNESS_MACHINE_TYPE(null, Subscribe.NOTIF),
        FITNESS_PROGRAM_NAME(null, Subscribe.NOTIF),
        GYMCONN_FE_CONTROL_CONTROL_POINT(null, Subscribe.INDIC),
        GYMCONN_FE_SENSOR_MEASUREMENT_INPUT(null, Subscribe.NOTIF),
        GYMCONN_FE_USER_DATA_CONTROL_POINT(null, Subscribe.INDIC),
        HEADWIND_CALIBRATION_CONTROL_POINT(null, Subscribe.INDIC),
        TICKRX_CONTROL_POINT(null, Subscribe.INDIC),
        WAHOO_ADVANCED_TRAINER_CONTROL_POINT(null, Subscribe.INDIC),
        WAHOO_CONNECTION_CONTROL_POINT(null, Subscribe.INDIC),
        WAHOO_DFU_CONTROL_POINT(null, Subscribe.INDIC),
        WAHOO_DFU_PACKET(null, Subscribe.NOTIF);

        private final UUID uuid;
        private final Subscribe subscribe;

        Type(UUID uuid, Subscribe subscribe) {
            this.uuid = uuid;
            this.subscribe = subscribe;
        }

        /** The UUID of a 16-bit Bluetooth SIG assigned number. */
        static UUID sigUuid(int code) {
            // Formats the code as eight hex digits inside the Bluetooth base UUID; for example
            // 0x2A37 becomes 00002a37-0000-1000-8000-00805f9b34fb.
            return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", code));
        }

        /** @return the type with the given UUID, or null. */
        public static Type fromUuid(UUID uuid) {
            for (Type type : values()) {
                // The argument must be non-null, since equals is called on it; the first matching
                // constant is returned.
                if (uuid.equals(type.uuid)) {
                    return type;
                }
            }
            return null;
        }

        public UUID getUuid() {
            return uuid;
        }

        public boolean requiresIndicate() {
            return subscribe == Subscribe.INDIC;
        }

        public boolean requiresNotification(ProductType productType) {
            // The result depends only on the subscribe mode; the product type is not consulted.
            return subscribe == Subscribe.NOTIF;
        }
    }
}
