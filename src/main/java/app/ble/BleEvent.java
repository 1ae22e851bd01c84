package app.ble;

/** An event of the BLE stack that asks its owner to restart the data flow; code says which. */
public final class BleEvent {
    public final int code;

    public BleEvent(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BleEvent(" + code + ")";
    }
}
