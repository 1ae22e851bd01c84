/*
 * Works out a sensor type from what a BLE device advertises. The input is either a service UUID
 * list that Android has already parsed, or raw advertising bytes, which are first parsed into the
 * same kind of list. Each UUID is reduced to a 16-bit service code and matched through
 * BTLEService.Type to a SensorType. The first UUID that maps wins, so list order decides the
 * result when a device advertises more than one kind. Nothing is kept between calls.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.os.ParcelUuid;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.devices.btle.BTLEService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads the advertised services of a scan record to tell what kind of sensor sent it.
 */
public class BTLEScanRecord {

    /**
     * Advertising data types for service UUID lists. Structures of any other type, such as names
     * or manufacturer data, are skipped.
     */
    private static final int AD_INCOMPLETE_16BIT_UUIDS = 0x02;
    private static final int AD_COMPLETE_16BIT_UUIDS = 0x03;
    private static final int AD_INCOMPLETE_128BIT_UUIDS = 0x06;
    private static final int AD_COMPLETE_128BIT_UUIDS = 0x07;

    /** @return the sensor type of the first advertised service that has one, or null. */
    public static SensorType getSensorTypeFromServiceUuids(List<ParcelUuid> serviceUuids) {
        for (ParcelUuid parcelUuid : serviceUuids) {
            SensorType sensorType = getSensorType(parcelUuid.getUuid());
            if (sensorType != null) {
                return sensorType;
            }
        }
        return null;
    }

    /** Reads the service UUID lists from raw advertising data. */
    public static SensorType getSensorTypeFromScanRecord(byte[] scanRecord) {
        List<ParcelUuid> uuids = new ArrayList<>();
        int i = 0;
        // Each structure is a length byte, a type byte and length - 1 bytes of data.
        while (i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A zero length ends the significant data, and a structure running past the array
            // means truncated data; either one stops parsing, but the UUIDs found so far are kept.
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            int start = i + 2;
            // end is the index of the structure's last byte, inclusive. For bytes 03 03 0D 18 at
            // i, len 3 gives start i+2 and end i+3, which holds one 16-bit code.
            int end = i + len;
            if (type == AD_INCOMPLETE_16BIT_UUIDS || type == AD_COMPLETE_16BIT_UUIDS) {
                for (int j = start; j + 1 <= end; j += 2) {
                    // 16-bit UUIDs are little-endian, so bytes 0D 18 give 0x180D, which is placed
                    // in the Bluetooth base UUID as 0000180d-0000-1000-8000-00805f9b34fb.
                    int code = (scanRecord[j] & 0xFF) | ((scanRecord[j + 1] & 0xFF) << 8);
                    uuids.add(new ParcelUuid(UUID.fromString(String.format(Locale.US,
                            "%08x-0000-1000-8000-00805f9b34fb", code))));
                }
            } else if (type == AD_INCOMPLETE_128BIT_UUIDS || type == AD_COMPLETE_128BIT_UUIDS) {
                for (int j = start; j + 15 <= end; j += 16) {
                    long lsb = 0;
                    long msb = 0;
                    // 128-bit UUIDs are little-endian too. The first eight bytes form the low half
                    // and the next eight the high half, and each half is read from its last byte
                    // down so that byte ends up most significant.
                    for (int k = 7; k >= 0; k--) {
                        lsb = (lsb << 8) | (scanRecord[j + k] & 0xFF);
                        msb = (msb << 8) | (scanRecord[j + 8 + k] & 0xFF);
                    }
                    uuids.add(new ParcelUuid(new UUID(msb, lsb)));
                }
            }
            // Skips the length byte plus len bytes; with len 3 at i, the next structure starts at
            // i+4.
            i += len + 1;
        }
        return getSensorTypeFromServiceUuids(uuids);
    }

    public static BTLEAdvData getAdvDataFromScanRecord(SensorType sensorType, byte[] scanRecord) {
        return new BTLEAdvData(scanRecord);
    }

    /** Takes the service code from characters 4 to 8 of the UUID, as BTLEService does. */
    private static SensorType getSensorType(UUID uuid) {
        BTLEService.Type serviceType;
        try {
            // Characters 4 to 8 of the string form hold the 16-bit code when a UUID uses the base
            // layout; for example, 0000180d-... gives "180d", which parses to 0x180D.
            serviceType = BTLEService.Type.fromCode(Integer.parseInt(uuid.toString().substring(4, 8), 16));
        } catch (NumberFormatException e) {
            return null;
        }
        if (serviceType == null) {
            return null;
        }
        switch (serviceType) {
            case HEARTRATE:
                return SensorType.HEARTRATE;
            case CYC_SPEED_CADENCE:
                return SensorType.BIKE_SPEED_CADENCE;
            case CYC_POWER_METER:
                return SensorType.BIKE_POWER;
            case RUN_SPEED_CADENCE:
                return SensorType.FOOTPOD;
            case DISPLAY:
                return SensorType.DISPLAY;
            case BOLT:
                return SensorType.BOLT;
            case GYMCONNECT:
            case ADV_FITNESS_MACHINE:
                return SensorType.FITNESS_EQUIP;
            case NORDIC_DFU:
            case WAHOO_DFU:
                return SensorType.DFU;
            default:
                return null;
        }
    }
}
