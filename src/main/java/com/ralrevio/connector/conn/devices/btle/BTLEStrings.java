/*
 * Turns numeric codes from the Android Bluetooth APIs into readable names for log lines: GATT
 * status, connection state, characteristic property bits and scan failure codes. Each method is a
 * static lookup with no shared state. A code outside the listed constants still yields a string,
 * made of a prefix and the raw number, so any value can be logged and null is never returned.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;

/**
 * Names of Bluetooth codes, for logging.
 */
public class BTLEStrings {

    public static String gattStatus(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE";
            // An unlisted status such as 99 becomes GATT_STATUS_99.
            default:
                return "GATT_STATUS_" + status;
        }
    }

    public static String gattConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            // An unlisted state n becomes "STATE_" followed by n.
            default:
                return "STATE_" + state;
        }
    }

    /**
     * Properties is a bit mask, so several names can appear, in the fixed order of the checks
     * below and separated by single spaces. For example, a mask with READ and NOTIFY set gives
     * "READ NOTIFY", and a mask of 0 gives an empty string.
     */
    public static String gattCharacteristicProperties(int properties) {
        StringBuilder sb = new StringBuilder();
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        append(sb, properties, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        // Every name is appended with a trailing space, so trim drops the last one.
        return sb.toString().trim();
    }

    /**
     * Any bit that flag shares with properties counts as set, so each flag passed in is meant to
     * be a single-bit mask.
     */
    private static void append(StringBuilder sb, int properties, int flag, String name) {
        if ((properties & flag) != 0) {
            sb.append(name).append(' ');
        }
    }

    public static String scanCallbackErrorCode(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            // An unlisted error code n becomes "SCAN_FAILED_" followed by n.
            default:
                return "SCAN_FAILED_" + errorCode;
        }
    }
}
