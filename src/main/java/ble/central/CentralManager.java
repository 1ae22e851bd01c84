/*
 * Keeps one process-wide central, which initialize creates or re-points. Scan results make one
 * BlePeripheral per address, wired to the shared GattWriter and to stateHandler, and store each
 * address's latest advertisement before the listener hears of the discovery. Peripherals stay in
 * the map after scanning stops, so getPeripheral and connect can use them later. Connection
 * changes return through stateHandler, which passes only connected and disconnected on to the
 * listener.
 */
package ble.central;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth LE central: scans for the peripherals that advertise {@link #serviceUuid}, keeps one
 * {@link BlePeripheral} a device, connects and disconnects them through one {@link GattWriter}, and
 * tells its {@link CentralManagerListener} of each step.
 */
@SuppressLint("MissingPermission")
public final class CentralManager {
    /**
     * Only initialize sets this, so it stays null until initialize has run.
     */
    public static CentralManager instance;
    /** The service the central scans for. */
    public static UUID serviceUuid;

    public CentralManagerListener listener;
    public final Context context;
    public final GattWriter gattWriter;
    public boolean isScanning = false;
    /**
     * Keyed by device address, and this class never removes entries, so a device seen in an
     * earlier scan keeps the same peripheral object.
     */
    private final HashMap<String, BlePeripheral> peripherals = new HashMap<>();
    private final HashMap<String, ScanRecord> scanRecords = new HashMap<>();
    private final StateHandler stateHandler = new StateHandler() {
        @Override
        public void onStateChanged(BlePeripheral peripheral, int state) {
            if (listener == null) {
                return;
            }
            // Connecting and disconnecting states pass without any listener call.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                listener.bleCentralManagerDidConnectPeripheral(peripheral);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.bleCentralManagerDidDisconnectPeripheral(peripheral);
            }
        }
    };

    /** Hears the connection state changes of the peripherals it connects. */
    public interface StateHandler extends StateListener {
        void onStateChanged(BlePeripheral peripheral, int state);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            BlePeripheral peripheral = peripherals.get(device.getAddress());
            // The first result for an address makes the peripheral, and later results reuse it.
            // The listener can therefore hear about the same peripheral many times, each time with
            // a fresh RSSI.
            if (peripheral == null) {
                peripheral = new BlePeripheral(context, device, gattWriter);
                peripheral.stateListener = stateHandler;
                peripherals.put(device.getAddress(), peripheral);
            }
            // Each result overwrites this entry, so getScanRecord gives the most recent
            // advertisement.
            scanRecords.put(device.getAddress(), result.getScanRecord());
            if (listener != null) {
                listener.bleCentralManagerDidDiscover(peripheral, result.getRssi(), result.isConnectable());
            }
        }
    };

    private CentralManager(Context context, CentralManagerListener listener) {
        // The application context is kept where there is one, so the long-lived singleton does not
        // hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.gattWriter = new GattWriter(this.context);
    }

    /** Makes the central once; the listener hears bleCentralManagerDidInitialized on the main looper. */
    public static synchronized CentralManager initialize(Context context, UUID service, CentralManagerListener listener) {
        // The service is replaced on every call, even when the instance already exists, and takes
        // effect at the next scanForPeripherals.
        serviceUuid = service;
        if (instance == null) {
            instance = new CentralManager(context, listener);
        } else {
            // A later call keeps the first context and GattWriter and only swaps the listener.
            instance.listener = listener;
        }
        // The notice is posted rather than sent directly, so when initialize runs on the main
        // thread, the listener hears it only after initialize has returned.
        new Handler(Looper.getMainLooper()).post(new CentralInitializedRunnable(instance));
        return instance;
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // This is null when there is no manager or adapter, or when Bluetooth is off, and each
        // caller checks for that.
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    /** Returns false when Bluetooth is off. */
    public boolean scanForPeripherals() {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return false;
        }
        List<ScanFilter> filters = new ArrayList<>();
        // With no service set, the filter list stays empty and the scan reports every advertising
        // device.
        if (serviceUuid != null) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(serviceUuid)).build());
        }
        // Low-latency mode scans at the highest duty cycle, which finds devices fastest but uses
        // the most battery.
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        isScanning = true;
        return true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        // With Bluetooth off there is no scanner to stop, but the flag below is cleared anyway.
        if (scanner != null && isScanning) {
            scanner.stopScan(scanCallback);
        }
        isScanning = false;
    }

    public BlePeripheral getPeripheral(String address) {
        return peripherals.get(address);
    }

    /** The last advertisement of the peripheral, or null. */
    public ScanRecord getScanRecord(BlePeripheral peripheral) {
        // A peripheral without a device yields null.
        return peripheral.device == null ? null : scanRecords.get(peripheral.device.getAddress());
    }

    public void connect(BlePeripheral peripheral) {
        // Setting the listener here also covers peripherals that did not come from the scan
        // callback.
        peripheral.stateListener = stateHandler;
        peripheral.connect();
    }

    public void cancelPeripheralConnection(BlePeripheral peripheral) {
        peripheral.disconnect();
    }
}
