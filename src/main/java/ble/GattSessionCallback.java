/*
 * Drives one BleSession from connection to streaming. On connect it discovers services; on
 * discovery it finds the session's service and measurement characteristic and subscribes to it,
 * and each changed value then goes to the session's Recorder. Disconnects and failures reset the
 * session. The recorder is released once subscription is requested, and stopped when the service
 * or characteristic is missing or a failed connection drops.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.List;
import java.util.UUID;

import app.equipment.bluetooth.Recorder;
import blesession.BleSession;

/**
 * GattSessionCallback
 * <p>
 * 1) Connect to GATT
 * 2) Getting service
 */
public final class GattSessionCallback extends BluetoothGattCallback {

    /**
     * Supplies the UUID strings and recorder; this callback writes gatt and service back into it.
     */
    public final BleSession session;

    public GattSessionCallback(BleSession session) {
        this.session = session;
    }

    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        // Branch order matters: a non-success status with STATE_CONNECTED falls to the last branch
        // and resets without discovering services or stopping the recorder; only a failed
        // disconnect stops the recorder.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
            session.reset();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // handle anything not SUCCESS as failure
            session.reset();
            if (session.recorder != null) {
                session.recorder.stop();
            }
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            session.reset();
        }
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        // Discovery status is not checked; UUID.fromString throws IllegalArgumentException if
        // serviceUuid is malformed.
        session.gatt = gatt;
        session.service = gatt.getService(UUID.fromString(session.serviceUuid));

        if (null == session.service) {
            // service not found
            if (session.recorder != null) {
                session.recorder.stop();
            }
            return;
        }

        // the write characteristic is looked up but not used here
        if (session.writeUuid != null) {
            session.service.getCharacteristic(UUID.fromString(session.writeUuid));
        }

        BluetoothGattCharacteristic characteristic = session.service.getCharacteristic(UUID.fromString(session.measurementUuid));
        if (characteristic != null) {
            // Local registration alone does not make the device send; the descriptor write below
            // asks it to, and both results are discarded.
            boolean registered = gatt.setCharacteristicNotification(characteristic, true);
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            // Indication wins: a characteristic offering both indicate and notify gets the
            // indication value written to its client configuration descriptor.
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            if (indicate) {
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    boolean write = gatt.writeDescriptor(descriptor);
                }
            } else {
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    boolean write = gatt.writeDescriptor(descriptor);
                }
            }
            // release runs whenever the characteristic exists, even if the descriptor is missing
            // or its write was refused.
            if (session.recorder != null) {
                session.recorder.release();
            }
        } else if (session.recorder != null) {
            session.recorder.stop();
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Recorder r = session.recorder;
        if (r != null) {

            byte[] data = characteristic.getValue();
            r.write(data);
        }
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }


}
