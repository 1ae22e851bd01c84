package blerequest;

import bleannotation.ImplementedBy;

@ImplementedBy(BleAuthState.class)
public class BleAuthState {
    /** Bytes sent before every command payload. */
    public byte[] commandPrefix = new byte[0];
}
