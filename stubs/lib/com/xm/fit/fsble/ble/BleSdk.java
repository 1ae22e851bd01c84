// Stand-in for the fitness-device BLE SDK's facade (com.xm.fit.fsble, served by no registry):
// the context stored at init.
package com.xm.fit.fsble.ble;

import android.content.Context;

public final class BleSdk {

    public Context context;

    public static BleSdk getInstance() {
        BleSdk sdk = new BleSdk();
        sdk.context = BleManager.getInstance().context;
        return sdk;
    }
}
