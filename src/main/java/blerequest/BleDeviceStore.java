/*
 * Keeps devices and pair callbacks by address. pair records both before asking the system to bond,
 * and clearDevice drops both together.
 */
package blerequest;

import android.bluetooth.BluetoothAdapter;

import app.config.BleRequestCallback;
import bleannotation.ImplementedBy;

import com.google.android.gms.internal.measurement.GattResultCallback;
import com.xm.fit.fsble.ble.model.BleDevice;

import java.util.HashMap;

/** Devices bound or paired, by address. */
@ImplementedBy(BleDeviceStore.class)
public class BleDeviceStore {

    public final HashMap<String, BleDevice> devices = new HashMap<>();
    public final HashMap<String, BleRequestCallback> pairCallbacks = new HashMap<>();
    public GattResultCallback resultCallback;

    public void clearDevice(String mac) {
        devices.remove(mac);
        pairCallbacks.remove(mac);
    }

    /** Starts bonding with the device; false when the adapter or address can't do it. */
    public boolean pair(BleDevice device, BleRequestCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only uppercase colon-separated addresses, so a lowercase
        // one returns false here and nothing is stored.
        if (adapter == null || device == null || !BluetoothAdapter.checkBluetoothAddress(device.mac)) {
            return false;
        }
        // These are stored before createBond, so they remain even when bonding fails to start.
        devices.put(device.mac, device);
        pairCallbacks.put(device.mac, callback);
        // True only means bonding has started; the outcome arrives later through the system's
        // bond-state broadcasts.
        return adapter.getRemoteDevice(device.mac).createBond();
    }
}
