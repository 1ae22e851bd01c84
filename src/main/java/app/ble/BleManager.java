package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import app.equipment.discovery.BleScanBoard;
import java.util.Timer;

/**
 * The treadmill's BLE stack: one shared manager that scans, connects over the platform
 * BluetoothGatt (through {@link BleProtocol}) and reports to one callback.
 * <p>
 * Commands go out either as hex strings posted to {@link #handler} (message mode) or as frames
 * sent through {@link #protocol} (mode 1). The callers give the frames' hex but no service or
 * characteristic UUIDs: the GATT side writes to the first writable and listens on the first
 * notifying characteristic it finds (see BleProtocol, which also names its placeholders).
 */
public final class BleManager {
    public enum ConnectState { Connected, Disconnect, ConnectTimeout }

    /** What the manager reports: devices, connection state, commands, data, names and events. */
    public interface Callback {
        void onDeviceFound(BluetoothDevice bluetoothDevice);

        void onConnectState(ConnectState connectState);

        void onCommand(int command, ArrayList args);

        void onData(TreadmillData data);

        void onDeviceName(String mac, String name);

        void onEvent(BleEvent event);
    }

    /** The same callback under the names the discovery screen uses. */
    public interface Listener extends Callback {
        void onBluetoothDeviceFound(BluetoothDevice bluetoothDevice);

        void onDevicesUpdated(int event, ArrayList<BleScanBoard> devices);

        void onScanEvent(TreadmillData data);

        void onDiscoveryEvent(BleEvent event);

        void onDeviceDetected(String mac, String name);

        void onConnectStateChanged(ConnectState connectState);

        @Override
        default void onDeviceFound(BluetoothDevice bluetoothDevice) {
            onBluetoothDeviceFound(bluetoothDevice);
        }

        @Override
        default void onConnectState(ConnectState connectState) {
            onConnectStateChanged(connectState);
        }

        @SuppressWarnings("unchecked")
        @Override
        default void onCommand(int command, ArrayList args) {
            onDevicesUpdated(command, args);
        }

        @Override
        default void onData(TreadmillData data) {
            onScanEvent(data);
        }

        @Override
        default void onDeviceName(String mac, String name) {
            onDeviceDetected(mac, name);
        }

        @Override
        default void onEvent(BleEvent event) {
            onDiscoveryEvent(event);
        }
    }

    private static BleManager instance;

    public final Context context;
    public final BleProtocol protocol;
    /** what 0: obj is a hex string to send. */
    public final Handler handler;
    public Callback listener;
    public Timer timer;
    public boolean useMessages;
    /** 1 sends frames through the protocol; 0 has no sender. */
    public int mode = 1;
    public int connectAttempts;
    public int level = 5;
    public int maxLevel = 15;
    public int status;
    public boolean sessionActive;
    public int sessionTime;
    public int sessionDistance;
    public int sessionCalories;
    public int sessionCount;
    public int sessionLimit;

    private BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        this.protocol = new BleProtocol(this, adapter);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && msg.obj instanceof String) {
                    protocol.send(BleProtocol.hexToBytes((String) msg.obj), false);
                }
            }
        };
    }

    /** The one manager of the process; useMessages picks how commands go out. */
    public static synchronized BleManager getBleInstance(Context context, boolean useMessages) {
        if (instance == null) {
            instance = new BleManager(context);
        }
        instance.useMessages = useMessages;
        return instance;
    }

    /** value as an upper-case hex string of the given number of digits. */
    public static String toHex(int value, int digits) {
        String hex = Integer.toHexString(value).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < digits; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    /** Starts scanning; found devices reach the callback. */
    public void start() {
        protocol.startScan(false);
    }

    public void stop() {
        protocol.stopScan();
    }

    /** Scans and connects to the first device found. */
    public void connect() {
        connectAttempts++;
        protocol.startScan(true);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void disconnect() {
        cancelTimer();
        handler.removeMessages(0);
        protocol.stopScan();
        protocol.clearConnections();
        sessionActive = false;
        if (listener != null) {
            listener.onConnectState(ConnectState.Disconnect);
        }
    }

    /** Asks the connected device to send its data again, by re-subscribing to its notifications. */
    public void restart() {
        protocol.subscribe();
    }
}
