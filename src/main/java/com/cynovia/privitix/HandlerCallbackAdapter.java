/*
 * Connection callback whose onComplete only forwards to DCCommandHandler.noOp.
 */
package com.cynovia.privitix;

import ble.central.BlePeripheral;

public final class HandlerCallbackAdapter implements BlePeripheral.ConnectionCallback {
    @Override // ble.central.BlePeripheral.ConnectionCallback
    public final void onComplete() {
        DCCommandHandler.noOp();
    }
}
