// Stand-in for usb-serial-for-android (com.github.mik3y:usb-serial-for-android, not served by the
// registries here), over Android's USB host API: see CdcAcmSerialDriver.java.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
