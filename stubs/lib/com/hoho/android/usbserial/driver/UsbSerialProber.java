// Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android, not served by the
// registries here), over Android's USB host API: see CdcAcmSerialDriver.java.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the serial devices among the attached USB devices: those of its table, and, for the
 * default prober, any device with a CDC communication interface (the only driver of this stand-in:
 * vendor chips such as FTDI or CP210x are not served).
 */
public class UsbSerialProber {
    private final ProbeTable table;
    private final boolean probeCdc;

    public UsbSerialProber(ProbeTable table) {
        this(table, false);
    }

    private UsbSerialProber(ProbeTable table, boolean probeCdc) {
        this.table = table;
        this.probeCdc = probeCdc;
    }

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(new ProbeTable(), true);
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = probeDevice(device);
            if (driver != null) drivers.add(driver);
        }
        return drivers;
    }

    public UsbSerialDriver probeDevice(UsbDevice device) {
        Class<? extends UsbSerialDriver> driverClass = table.findDriver(device);
        if (driverClass == null && probeCdc && hasCdcInterface(device)) driverClass = CdcAcmSerialDriver.class;
        if (driverClass == null) return null;
        try {
            return driverClass.getConstructor(UsbDevice.class).newInstance(device);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean hasCdcInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) return true;
        }
        return false;
    }
}
