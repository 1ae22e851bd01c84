/*
 * Writes the shared BleSession.payload bytes to the owner's write characteristic. It does nothing
 * unless the session has a GATT connection, a discovered service and a write UUID, and that
 * service exposes the characteristic. BikeEquipment.release posts it to the main looper with a
 * 2-second delay.
 */
package app.equipment.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import blesession.BleSession;

import java.util.UUID;

public final class CharacteristicWriter implements Runnable {
    public final BikeEquipment owner;

    public CharacteristicWriter(final BikeEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final BleSession session = owner.connection;
        // payload is static, so every session writes the same bytes.
        final byte[] commands = BleSession.payload;
        final String writeUuid = session.writeUuid;

        if (session.gatt != null) {
            BluetoothGattCharacteristic characteristic = null;

            if (writeUuid != null && session.service != null)
                characteristic = session.service.getCharacteristic(UUID.fromString(writeUuid));

            if (characteristic != null) {
                characteristic.setValue(commands);
                session.gatt.writeCharacteristic(characteristic);
            }
        }
    }
}
