package blefactory;

import com.xm.fit.fsble.ble.model.BleDevice;

/** Makes the device record of a scan result (set as the SDK's device factory at init). */
public class BleDeviceFactory {
    public BleDevice create(String mac, String name) {
        return new BleDevice(mac, name);
    }
}
