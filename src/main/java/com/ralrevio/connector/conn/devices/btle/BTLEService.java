/*
 * Wraps a discovered GATT service in a typed object. create reads the 16-bit type code from
 * characters 4 to 8 of the service UUID string and maps it to a Type; an unknown code or any parse
 * failure gives null. The constructor then wraps each characteristic through
 * BTLECharacteristic.create, logs and leaves out any it does not support, and keeps the result as
 * a read-only collection. Type.getWahooUuid builds a full 128-bit UUID from a type code.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.SparseArray;

import com.ralrevio.common.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Wraps a single BTLE Service. Contains a convenient listing of the supported {@link BTLECharacteristic}s.
 */
public class BTLEService {

    /**
     * For example, "0000180d-0000-1000-8000-00805f9b34fb" yields "180d", which is 0x180D and maps
     * to HEARTRATE. "a026ee03-0a7d-..." yields "ee03" and maps to DATA_TRANSFER, so both UUID
     * forms resolve. A null service or UUID, or non-hex digits, end in the catch block and return
     * null.
     */
    public static BTLEService create(BluetoothGattService s) {
        try {
            String uuidStr = s.getUuid().toString();
            String typeUuidStr = uuidStr.substring(4, 8);
            int typeUuidInt = Integer.parseInt(typeUuidStr, 16);
            Type type = Type.fromCode(typeUuidInt);
            return type != null ? new BTLEService(s, type) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private final Logger L;

    private final Type mType;
    
    private final BluetoothGattService mService;
    
    private final Collection<BTLECharacteristic> mBTLECharacteristics;
    
    private BTLEService(BluetoothGattService s, Type type) {
        mService = s;
        mType = type;
        L = new Logger("BTLEService " + type);
        
        L.d("alloc-construct");
        
        List<BTLECharacteristic> btleCharsList = new ArrayList<BTLECharacteristic>();
        for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
            BTLECharacteristic btleChar = BTLECharacteristic.create(c);
            if (btleChar != null) {
                btleCharsList.add(btleChar);
            } else {
                L.w("Unsupported characteristic " + c.getUuid());
            }
        }
        
        // Read-only view over the list built above, so callers cannot add or remove
        // characteristics. It can be shorter than the service's own characteristic list, because
        // unsupported entries were skipped.
        mBTLECharacteristics = Collections.unmodifiableCollection(btleCharsList);
    }
    
    public Collection<BTLECharacteristic> getCharacteristics() {
        return mBTLECharacteristics;
    }
    
    public BluetoothGattService getService() {
        return mService;
    }
    
    public Type getType() {
        return mType;
    }
    
    public UUID getUuid() {
        return mService.getUuid();
    }
    
    @Override
    public String toString() {
        return mType.toString();
    }
    
    /**
     * 16bit Service UUID types.
     */
    public enum Type {
        
        GENERAL(0x1800),
        
        GENERIC(0x1801),
        
        DEVICE(0x180A), 
        
        BATTERY(0x180F),
        
        HEARTRATE(0x180D),
        
        LINK_LOSS(0x1803),
        
        TX_POWER(0x1804),
        
        THERMOMETER(0x1809),
        
        BLOOD_PRESSURE(0x1810), 
        
        BLOOD_GLUCOSE(0x1808),
        
        CYC_SPEED_CADENCE(0x1816),
        
        CYC_POWER_METER(0x1818),
        
        RUN_SPEED_CADENCE(0x1814),
        
        FIRMWARE(0xEE01),
        
        DISPLAY(0xEE02),
        
        DATA_TRANSFER(0xEE03),
        
        ADV_FITNESS_MACHINE(0xEE0B),

        SCALE(0x1901),
        
        IMMEDIATE_ALERT(0x1802),

        NORDIC_DFU(0x1530),
        
        WAHOO_DFU(0xEE0A), 
        
        BOLT(0xEE06),
        
        GYMCONNECT (0xEE07);

        /**
         * Filled once when the class loads. Through it, fromCode returns null for any code not
         * listed, and create turns that null into a null service.
         */
        private static final SparseArray<Type> CODE_LOOKUP = new SparseArray<Type>();
        
        static {
            for (Type type : values()) {
                if (type.code != 0) {
                    CODE_LOOKUP.put(type.code, type);
                }
            }
        }
        
        public static Type fromCode(int type) {
            return CODE_LOOKUP.get(type);
        }
        
        private final int code;

        private Type(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
        
        /**
         * The code is written as at least four uppercase hex digits. For example, 0xEE03 gives
         * A026EE03-0A7D-4AB3-97FA-F1500F9FEB8B, and 0x180D gives
         * A026180D-0A7D-4AB3-97FA-F1500F9FEB8B.
         */
        public UUID getWahooUuid() {
            // xxxx is replaced with the service code (as an unsigned 16bit int)
            // A026xxxx-0A7D-4AB3-97FA-F1500F9FEB8B
            String serviceId = String.format("%04x", code).toUpperCase(Locale.US);
            String uuid = "A026" + serviceId + "-0A7D-4AB3-97FA-F1500F9FEB8B";
            return UUID.fromString(uuid);
        }
    }
   
}
