// Stand-in for the fitness-device BLE SDK's scan callback (com.xm.fit.fsble, served by no
// registry): a result, start, stop, and a scan that can't run (no permission, adapter off,
// already scanning).
package com.xm.fit.fsble.ble.callback;

import com.xm.fit.fsble.ble.model.BleDevice;

public abstract class BleScanCallback {

    public abstract void onLeScan(BleDevice device, int rssi, byte[] scanRecord);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onScanUnavailable();
}
