/*
 * Implements BleCallbacks over a BLE SDK. Each call fetches its shared state object (device store,
 * connect, scan or auth state) from ImplementationRegistry, so callbacks and flags set here are
 * visible to anything else reading those registry entries. startScan stores the scan callback,
 * refuses through onScanUnavailable when permission, the adapter or a running scan blocks it,
 * optionally schedules an automatic stop, and registers the scan state with a process-wide scan
 * session; stopScan hands control back to the scan state. sendPacket frames outgoing bytes with
 * the auth state's command prefix.
 */
package ble2;

import commands.CommandCallback;

import app.config.BleConnectCallback;
import app.config.BleRequestCallback;

import registry.ImplementationRegistry;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;

import com.google.android.gms.internal.measurement.GattResultCallback;
import com.xm.fit.fsble.ble.BleRequestImpl;
import com.xm.fit.fsble.ble.BleSdk;
import com.xm.fit.fsble.ble.callback.BleScanCallback;
import com.xm.fit.fsble.ble.model.BleDevice;

import java.util.ArrayList;

import bleutil.CommandFactory;
import bleutil.ScanHandler;
import blerequest.BleAuthState;
import blerequest.BleConnectState;
import blerequest.BleDeviceStore;
import blerequest.BleScanState;
import blestate.ScanStopTask;
import blescan.ScanManager;
import blescan.ScanSession;

public final class BleCallbackManager<T extends BleDevice> implements BleCallbacks {

    @Override
    public void bindDevice(Object o, GattResultCallback callback) {
        // A non-BleDevice argument throws ClassCastException; a null device skips both steps, so
        // the callback is not stored.
        BleDevice device = (BleDevice) o;
        BleDeviceStore store = (BleDeviceStore) ImplementationRegistry.get(BleDeviceStore.class);
        if (device != null) {
            // Clears any entry for this MAC before installing the new result callback.
            store.clearDevice(device.mac);
            store.resultCallback = callback;
        }
    }

    @Override
    public void connect(BleDevice device, BleConnectCallback callback) {
        BleConnectState connectState = (BleConnectState) ImplementationRegistry.get(BleConnectState.class);
        // The callback is stored before the connect request goes out; the device must be non-null
        // for its MAC to be read.
        connectState.callback = callback;
        BleRequestImpl.getInstance().connect(device.mac);
    }

    @Override
    public boolean pairDevice(BleDevice device, BleRequestCallback callback) {
        BleDeviceStore store = (BleDeviceStore) ImplementationRegistry.get(BleDeviceStore.class);
        return store.pair(device, callback);
    }

    @Override
    public void unbindDevice(BleDevice device) {
        BleDeviceStore store = (BleDeviceStore) ImplementationRegistry.get(BleDeviceStore.class);
        if (device != null) {
            store.clearDevice(device.mac);
        }
    }

    @Override
    public void startScan(BleScanCallback callback, long timeoutMillis) {
        BleScanState scanState = (BleScanState) ImplementationRegistry.get(BleScanState.class);
        // Checked before any state changes, so a rejected call leaves the previous callback in
        // place.
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be null!");
        }

        scanState.scanCallback = callback;
        Context context = BleSdk.getInstance().context;

        // checkSelfPermission returns 0 for granted; any other value ends the call before the
        // timeout or session setup.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            BleScanCallback cb = scanState.scanCallback;
            if (cb != null) {
                cb.onScanUnavailable();
            }
            return;
        }

        // The callback was stored above, so a disabled adapter reports through it and returns.
        if (!scanState.adapter.isEnabled()) {
            BleScanCallback cb = scanState.scanCallback;
            if (cb != null) {
                cb.onScanUnavailable();
                return;
            }
        }

        // A second startScan while one is running is refused rather than restarted or queued.
        if (scanState.scanning) {
            BleScanCallback cb = scanState.scanCallback;
            if (cb != null) {
                cb.onScanUnavailable();
            }
            return;
        }

        // Stop the scan automatically once the timeout has elapsed
        if (timeoutMillis >= 0) {
            // A negative timeout schedules nothing, so the scan runs until stopScan; zero still
            // posts a stop with no delay.
            ScanHandler handler = scanState.handler;
            ScanStopTask task = new ScanStopTask(scanState);
            // The token tags the stop task in the handler queue so it can be removed by token;
            // both branches post the same task with the same token and delay, the Message path
            // serving releases before API 28.
            Object token = "stop_token";
            if (Build.VERSION.SDK_INT >= 28) {
                HandlerCompat.postDelayed(handler, task, token, timeoutMillis);
            } else {
                Message message = Message.obtain(handler, task);
                message.obj = token;
                handler.sendMessageDelayed(message, timeoutMillis);
            }
        }

        // Created only on the first scan and kept in a static field; later scans register with the
        // same session.
        ScanSession session = ScanManager.currentSession;
        if (session == null) {
            session = new ScanSession();
            session.listeners = new ArrayList();
            session.callbackHandler = new ScanSession.ScanCallbackHandler(session);
            ScanManager.currentSession = session;
        }
        session.register(scanState);
    }

    @Override
    public void stopScan() {
        BleScanState scanState = (BleScanState) ImplementationRegistry.get(BleScanState.class);
        scanState.stop();
    }

    @Override
    public boolean sendPacket(Object o, byte[] data, CommandCallback callback) {
        BleDevice device = (BleDevice) o;
        BleAuthState authState = (BleAuthState) ImplementationRegistry.get(BleAuthState.class);
        BleRequestImpl request = BleRequestImpl.getInstance();
        String mac = device.mac;
        byte[] defaultPrefix = authState.commandPrefix;
        // Prefix then payload: a 2-byte prefix and a 3-byte payload give 5 bytes, with the payload
        // starting at index 2.
        byte[] combined = new byte[defaultPrefix.length + data.length];
        System.arraycopy(defaultPrefix, 0, combined, 0, defaultPrefix.length);
        System.arraycopy(data, 0, combined, defaultPrefix.length, data.length);
        return request.send(mac, CommandFactory.create(combined));
    }
}
