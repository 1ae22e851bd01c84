/*
 * register adds a scan state, marks it scanning and fires onStart, and it starts the platform
 * scanner only when none is running. unregister removes the state and stops the scanner once the
 * list is empty. ScanCallbackHandler walks snapshot(), a copy taken under the session lock, so a
 * callback that registers or unregisters a scan does not change the list being iterated. A scan
 * failure calls stop on each state in the snapshot.
 */
package blescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import blefactory.BleDeviceFactory;
import blerequest.BleScanState;

import com.xm.fit.fsble.ble.BleManager;
import com.xm.fit.fsble.ble.model.BleDevice;

import java.util.ArrayList;

/**
 * The platform LE scan, shared by the registered scans: it runs while at least one is registered
 * and hands each result to all of them.
 */
public final class ScanSession {

    public ArrayList listeners;
    public ScanCallbackHandler callbackHandler;
    private BluetoothLeScanner scanner;

    @SuppressWarnings("unchecked")
    public synchronized void register(BleScanState scanState) {
        // Registering a state that is already listed keeps one entry, but it is marked scanning
        // again and onStart fires again.
        if (!listeners.contains(scanState)) {
            listeners.add(scanState);
        }
        scanState.scanning = true;
        if (scanState.scanCallback != null) {
            scanState.scanCallback.onStart();
        }
        // Later registrations join the running scan. The scanner comes from the registering
        // state's adapter. If the adapter or its LE scanner is null, the field stays null and the
        // next register tries again.
        if (scanner == null) {
            BluetoothAdapter adapter = scanState.adapter;
            scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(callbackHandler);
            }
        }
    }

    public synchronized void unregister(BleScanState scanState) {
        listeners.remove(scanState);
        // The scan stops only when the last listener leaves. Clearing the field lets the next
        // register start a fresh scan.
        if (listeners.isEmpty() && scanner != null) {
            scanner.stopScan(callbackHandler);
            scanner = null;
        }
    }

    /**
     * A copy, so callers can iterate without holding the lock while callbacks change the listener
     * list.
     */
    synchronized ArrayList<BleScanState> snapshot() {
        return new ArrayList<BleScanState>(listeners);
    }

    /** Turns platform results into the SDK's device records for every registered scan. */
    public static final class ScanCallbackHandler extends ScanCallback {

        private final ScanSession session;

        public ScanCallbackHandler(ScanSession session) {
            this.session = session;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // Prefers the name in the advertised record and falls back to the name the platform
            // holds for the device.
            String name = record != null && record.getDeviceName() != null
                    ? record.getDeviceName() : result.getDevice().getName();
            // A configured factory that is not a BleDeviceFactory is replaced by a new default one
            // for this result.
            BleManager.Options options = BleManager.activeOptions != null ? BleManager.activeOptions : BleManager.getOptions();
            BleDeviceFactory factory = options.deviceFactory instanceof BleDeviceFactory
                    ? (BleDeviceFactory) options.deviceFactory : new BleDeviceFactory();
            BleDevice device = factory.create(result.getDevice().getAddress(), name);
            // The raw advertisement bytes, or null when the result carries no record.
            byte[] bytes = record == null ? null : record.getBytes();
            // Every state in the snapshot receives the same device object, RSSI and bytes.
            for (BleScanState state : session.snapshot()) {
                if (state.scanCallback != null) {
                    state.scanCallback.onLeScan(device, result.getRssi(), bytes);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            for (BleScanState state : session.snapshot()) {
                // stop cancels the state's pending timeout, unregisters it, and reports onStop if
                // it was scanning.
                state.stop();
            }
        }
    }
}
