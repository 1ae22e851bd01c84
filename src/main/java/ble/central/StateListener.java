package ble.central;

import android.annotation.TargetApi;

/**
 * Receives the connection state changes of a BlePeripheral.
 */
@TargetApi(18)
public interface StateListener {
}
