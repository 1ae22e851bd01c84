/*
 * Connects to a BLE device through a BleSession and decodes its measurement packets into lastData
 * for subclasses. The constructor accepts either a bare address or a JSON object whose
 * "bluetoothDevice" member holds it. It fills in the adapter and GATT callback only when the
 * platform has BLE, then registers itself as the session's recorder. Any failed connect calls
 * recorder.stop, which is this object's stop. That notifies connection lost and schedules another
 * connect after 5 seconds, so retries repeat until stop2 cancels the timer and closes the session.
 */
package app.equipment.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import ble.BleSupport;
import ble.GattSessionCallback;
import blesession.BleData;
import blesession.BleSession;
import app.equipment.bluetooth.Recorder;
import com.jalrilia.equipment.Equipment2;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BleEquipment extends Equipment2 implements Recorder {
    public final BleSession connection;
    public BleData lastData;
    public String address = "";

    public Timer reconnectTimer = null;
    public long lastSeenTime = -1;

    public BleEquipment(Context context, String address) {
        try {
            // A JSONException leaves the parameter as it came, so a plain address passes through
            // unchanged.
            address = new JSONObject(address).getString("bluetoothDevice");
        } catch (final JSONException e) {
            // not JSON: the string is the address itself
        }

        this.address = address;

        final BleSession session = new BleSession();
        session.serviceUuid = null;
        session.measurementUuid = null;
        session.writeUuid = null;
        // On devices without BLE, adapter and gattCallback stay null. connect checks support
        // before touching them.
        session.adapter = null;
        session.device = null;
        session.gatt = null;
        session.service = null;
        session.recorder = null;
        session.gattCallback = null;
        session.context = context;
        session.address = this.address;

        // PackageManager feature name for Bluetooth Low Energy.
        final boolean hasBle = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        session.support = hasBle ? BleSupport.YES : BleSupport.NO;

        if (session.support == BleSupport.YES) {
            session.adapter = ((BluetoothManager) context.getSystemService("bluetooth")).getAdapter();
            session.gattCallback = new GattSessionCallback(session);
        }

        // Running Speed and Cadence service
        session.serviceUuid = "00001814-0000-1000-8000-00805f9b34fb";
        session.measurementUuid = "00002a53-0000-1000-8000-00805f9b34fb";
        session.writeUuid = "00002aff-0000-1000-8000-00805f9b34fb";

        connection = session;
        // Set last, so a failed connect reaches this object's stop and starts the retry cycle.
        connection.recorder = this;
    }

    @Override
    public final void connect() {
        final BleSession session = this.connection;

        if (session.support == BleSupport.YES) {
            try {
                // An address the adapter rejects throws here, and the catch then calls stop as
                // well.
                session.device = session.adapter.getRemoteDevice(session.address);

                // Only LE-type devices are opened. Classic, dual-mode or unknown types go straight
                // to stop.
                if (session.device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    // autoConnect is false, so the platform makes one direct attempt rather than
                    // waiting for the device.
                    session.gatt = session.device.connectGatt(session.context, false, session.gattCallback);
                } else if (session.recorder != null) {
                    session.recorder.stop();
                }
            } catch (Exception e) {
                if (session.recorder != null) {
                    session.recorder.stop();
                }
                e.getMessage();
            }
        } else if (session.recorder != null) {
            session.recorder.stop();
        }
    }

    @Override
    public final void onServicesDiscovered() {
    }

    /**
     * Parses a measurement into {@link #lastData}.
     */
    @Override
    public void write(byte[] dataByte) {
        String hexTxt = "";

        for (int i = 0; i < dataByte.length; i++) {
            hexTxt += "[" + dataByte[i] + "](" + Integer.toBinaryString(dataByte[i]) + ") ";
        }

        // Packets under 4 bytes leave lastData unchanged.
        if (dataByte == null || dataByte.length < 4) {
            return;
        }

        final BleData data = new BleData();
        data.power = -1;
        data.time = -1;
        data.speed = -1;
        data.cadence = -1;

        // Bit 0 of the flags byte marks a power field and bit 1 an elapsed-time field. When
        // present, they follow the cadence byte in that order.
        final int flags = dataByte[0];
        final boolean power = (flags & (1 << 0)) > 0;
        final boolean elapsedTime = (flags & (1 << 1)) > 0;
        // 1/256 m/s to km/h
        data.speed = (((dataByte[1] & 0xFF) | ((dataByte[2] & 0xFF) << 8)) / 256.0) * 3.6;
        data.cadence = dataByte[3] & 0xFF;

        int index = 4;

        if (power) {
            // If a flagged field is cut short, the method returns before storing, so the whole
            // packet is dropped.
            if (dataByte.length < index + 2) {
                return;
            }
            data.power = (dataByte[index] & 0xFF) | ((dataByte[index + 1] & 0xFF) << 8);
            index += 2;
        }

        if (elapsedTime) {
            if (dataByte.length < index + 4) {
                return;
            }
            final int v1 = dataByte[index] & 0xFF;
            final int v2 = (dataByte[index + 1] & 0xFF) << 8;
            final int v3 = (dataByte[index + 2] & 0xFF) << 16;
            final int v4 = (dataByte[index + 3] & 0xFF) << 24;

            // Four bytes assembled little-endian into the elapsed time.
            data.time = v1 | v2 | v3 | v4;
        }

        this.lastData = data;
    }


    @Override
    public final void stop2() {
        // Final shutdown: unlike stop, it schedules no reconnect.
        connected = false;

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }

        this.connection.close();
    }

    /**
     * Try to reconnect connection with equipment
     */
    @Override
    public final void stop() {
        notifyConnectionLost();

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        // Cancelling the old timer first keeps a single retry pending.
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                // Runs on the Timer's own thread, not the main thread.
                connect();
            }
        }, 5_000);
    }
}
