package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.UUID;

import app.worker.ConnectThread;

/**
 * The GATT side of {@link BleManager}: scanning, connections, writes and notifications.
 * <p>
 * Frames are 0x5B, payload length, payload, 0x5D, the form of the hex frames the callers send
 * in message mode. The callers name no service or characteristic UUIDs: writes go to the first
 * writable characteristic and notifications come from the first notifying one (placeholders).
 * Incoming payloads are reported as commands (first byte) with their other bytes as arguments;
 * which command carries the speed and level is not given either: {@link #DATA_COMMAND} and its
 * layout (speed in tenths of km/h, then level) are placeholders.
 */
public final class BleProtocol {
    /** Placeholder: the command of a data report. */
    static final int DATA_COMMAND = 0x02;
    /** Standard client characteristic configuration descriptor. */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BleManager manager;
    public final BluetoothAdapter bluetoothAdapter;
    /** what 1: the connection failed; what 4: the scan timed out. */
    public final Handler handler;
    public boolean scanning;
    public int state;
    public int retryCount;
    public int targetCount;
    public ArrayList<BluetoothGatt> connections = new ArrayList<>();
    public ArrayList<String> results = new ArrayList<>();
    public ConnectThread connectThread;
    private boolean connectOnFound;
    private BluetoothGattCharacteristic writeCharacteristic;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state = 2;
                gatt.discoverServices();
                report(BleManager.ConnectState.Connected);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                state = 0;
                gatt.close();
                connections.remove(gatt);
                report(BleManager.ConnectState.Disconnect);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            subscribe(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            receive(characteristic.getValue());
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            if (results.contains(device.getAddress())) {
                return;
            }
            results.add(device.getAddress());
            BleManager.Callback listener = manager.listener;
            if (listener != null) {
                listener.onDeviceFound(device);
                listener.onDeviceName(device.getAddress(), name == null ? "" : name);
            }
            if (connectOnFound) {
                connectOnFound = false;
                stopScan();
                ArrayList<String> addresses = new ArrayList<>();
                addresses.add(device.getAddress());
                connect(addresses);
            }
        }
    };

    public BleProtocol(BleManager manager, BluetoothAdapter bluetoothAdapter) {
        this.manager = manager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 || msg.what == 4) {
                    stopScan();
                    report(BleManager.ConnectState.ConnectTimeout);
                }
            }
        };
    }

    /** The frame of a hex payload: 0x5B, its length, the payload, 0x5D. */
    public static byte[] frame(String payloadHex) {
        byte[] payload = hexToBytes(payloadHex);
        byte[] frame = new byte[payload.length + 3];
        frame[0] = 0x5B;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        frame[frame.length - 1] = 0x5D;
        return frame;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Scans; with connect, the first device found is connected. A scan ends after 10 s. */
    public void startScan(boolean connect) {
        BluetoothLeScanner scanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        connectOnFound = connect;
        results = new ArrayList<>();
        scanning = true;
        scanner.startScan(scanCallback);
        handler.sendEmptyMessageDelayed(4, 10000L);
    }

    public void stopScan() {
        handler.removeMessages(4);
        BluetoothLeScanner scanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanning = false;
    }

    /** Connects the addresses on a ConnectThread. */
    public void connect(ArrayList<String> addresses) {
        state = 16;
        clearConnections();
        targetCount = addresses.size();
        ConnectThread thread = new ConnectThread();
        thread.protocol = this;
        thread.adapter = bluetoothAdapter;
        thread.handler = handler;
        thread.addresses = addresses;
        connectThread = thread;
        thread.start();
    }

    public void clearConnections() {
        for (BluetoothGatt gatt : new ArrayList<>(connections)) {
            gatt.disconnect();
            gatt.close();
        }
        connections.clear();
        writeCharacteristic = null;
    }

    /** Writes the frame to the connected device; false when nothing is connected. */
    public boolean send(byte[] frame, boolean withResponse) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null || connections.isEmpty()) {
            return false;
        }
        characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(frame);
        return connections.get(0).writeCharacteristic(characteristic);
    }

    /** Subscribes again to the connected devices' notifications. */
    public void subscribe() {
        for (BluetoothGatt gatt : new ArrayList<>(connections)) {
            subscribe(gatt);
        }
    }

    private void subscribe(BluetoothGatt gatt) {
        boolean notifying = false;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = characteristic;
                }
                if (!notifying && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    notifying = true;
                }
                if (notifying && writeCharacteristic != null) {
                    return;
                }
            }
        }
    }

    /** Reports a received frame as a command with its arguments, and a data report as data. */
    void receive(byte[] value) {
        BleManager.Callback listener = manager.listener;
        if (listener == null || value == null || value.length < 4 || value[0] != 0x5B
                || value[value.length - 1] != 0x5D) {
            return;
        }
        int length = Math.min(value[1] & 0xFF, value.length - 3);
        if (length < 1) {
            return;
        }
        int command = value[2] & 0xFF;
        ArrayList<Integer> args = new ArrayList<>();
        for (int i = 3; i < 2 + length; i++) {
            args.add(value[i] & 0xFF);
        }
        if (command == DATA_COMMAND && args.size() >= 2) {
            listener.onData(new TreadmillData(args.get(0) / 10f, args.get(1)));
        }
        listener.onCommand(command, args);
    }

    private void report(BleManager.ConnectState connectState) {
        BleManager.Callback listener = manager.listener;
        if (listener != null) {
            listener.onConnectState(connectState);
        }
    }
}
