package app.config;

/** Connection events of a BLE device. */
public interface BleConnectCallback {
}
