package app.equipment.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A Bluetooth serial link (RFCOMM) to one device: {@link #reconnect} opens it to the service
 * {@link #serviceUuid}, every read is handed to {@link #device}, and {@link #write} sends bytes.
 * As with a GATT session, the device is released once the link is up and stopped when it fails.
 */
public class Connection {
    public final String address;
    public String serviceUuid;
    /** True while the link is open. */
    public boolean started;
    public Recorder device;

    private BluetoothSocket socket;

    public Connection(String address) {
        this.address = address;
    }

    /** Closes any open link and opens a new one on a thread of its own. */
    public synchronized void reconnect() {
        reset();
        new Thread(this::run, "Connection " + address).start();
    }

    @SuppressLint("MissingPermission")
    private void run() {
        BluetoothSocket s;
        try {
            s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(UUID.fromString(serviceUuid));
            s.connect();
        } catch (IOException | RuntimeException e) {
            if (device != null) {
                device.stop();
            }
            return;
        }
        synchronized (this) {
            reset();
            socket = s;
            started = true;
        }
        if (device != null) {
            device.release();
        }
        byte[] buffer = new byte[256];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (device != null && n > 0) {
                    device.write(Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException ignored) {
            // the link is gone
        }
        boolean lost;
        synchronized (this) {
            lost = socket == s;
            if (lost) {
                reset();
            }
        }
        if (lost && device != null) {
            device.stop();
        }
    }

    /** Closes the link. */
    public synchronized void reset() {
        started = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
            socket = null;
        }
    }

    /** Sends bytes over the open link; without one they are dropped. */
    public synchronized void write(byte[] data) {
        if (socket == null) {
            return;
        }
        try {
            socket.getOutputStream().write(data);
        } catch (IOException e) {
            reset();
        }
    }
}
