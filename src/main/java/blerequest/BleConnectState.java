package blerequest;

import app.config.BleConnectCallback;
import bleannotation.ImplementedBy;

@ImplementedBy(BleConnectState.class)
public class BleConnectState {
    /** Set before each connect, so it is in place when connection events arrive. */
    public BleConnectCallback callback;
}
