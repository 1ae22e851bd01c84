/*
 * Pairs an Android GATT descriptor with the type it was recognised as. Each type's UUID is built
 * once, when the enum constant is created, by passing its 16-bit code to
 * BTLECharacteristic.Type.sigUuid.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/**
 * Wraps a GATT descriptor of a known type.
 */
public class BTLEDescriptor {

    public enum Type {
        CLIENT_CHARACTERISTIC_CONFIGURATION(0x2902);

        private final UUID uuid;

        Type(int code) {
            uuid = BTLECharacteristic.Type.sigUuid(code);
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    private final Type mType;
    private final BluetoothGattDescriptor mDescriptor;

    public BTLEDescriptor(Type type, BluetoothGattDescriptor descriptor) {
        mType = type;
        mDescriptor = descriptor;
    }

    public Type getType() {
        return mType;
    }

    /**
     * This reads the raw descriptor's own UUID, not the UUID of mType.
     */
    public UUID getUuid() {
        return mDescriptor.getUuid();
    }

    public BluetoothGattDescriptor getRawDescriptor() {
        return mDescriptor;
    }
}
