package ble.central;

import android.annotation.TargetApi;

/**
 * Callbacks for central manager events. Initialization is delivered by CentralInitializedRunnable,
 * which skips a missing listener.
 */
@TargetApi(18)
public interface CentralManagerListener {
    /** Function for Ble devices initialization */
    void bleCentralManagerDidInitialized();
    /** Function for Ble devices discovered */
    void bleCentralManagerDidDiscover(BlePeripheral peripheral, int rssi, boolean isConnectable);
    /** Function for Ble devices connected */
    void bleCentralManagerDidConnectPeripheral(BlePeripheral peripheral);
    /** Function for Ble devices disconnected */
    void bleCentralManagerDidDisconnectPeripheral(BlePeripheral peripheral);
    /** Function for Ble devices lost discovered */
    void bleCentralManagerDidLostDiscovered(BlePeripheral peripheral);
}
