package blesession;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import app.equipment.bluetooth.Recorder;
import ble.BleSupport;
import ble.GattSessionCallback;

/**
 * One GATT connection to a sensor: the owner fills the UUIDs and the address and connects the
 * device with {@link #gattCallback}, which keeps the gatt and the service here, subscribes to
 * {@link #measurementUuid} and hands each notification to the {@link #recorder}.
 */
public final class BleSession {
    /**
     * Sent to the write characteristic once the measurement is subscribed. The vendor command is
     * not given in the code, so an empty value is written.
     */
    public static byte[] payload = new byte[0];

    public String serviceUuid;
    public String measurementUuid;
    public String writeUuid;
    public String address;
    public Context context;
    public BleSupport support;
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattService service;
    public Recorder recorder;
    public GattSessionCallback gattCallback;

    /** Releases the GATT client of a lost connection; the next connect opens a new one. */
    public void reset() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        service = null;
    }

    /** Disconnects from the device and releases the GATT client. */
    public void close() {
        if (gatt != null) {
            gatt.disconnect();
        }
        reset();
    }
}
