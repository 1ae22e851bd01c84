// Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android, not served by the
// registries here), over Android's USB host API: see CdcAcmSerialDriver.java.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

/** Which driver serves a device, by its vendor and product ids. */
public class ProbeTable {
    private final Map<Long, Class<? extends UsbSerialDriver>> table = new HashMap<>();

    private static long key(int vendorId, int productId) { return ((long) vendorId << 16) | (productId & 0xffff); }

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        table.put(key(vendorId, productId), driverClass);
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(UsbDevice device) {
        return table.get(key(device.getVendorId(), device.getProductId()));
    }
}
