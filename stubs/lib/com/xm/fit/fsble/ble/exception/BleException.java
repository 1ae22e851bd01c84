// Stand-in for the fitness-device BLE SDK's exception (com.xm.fit.fsble, served by no registry).
package com.xm.fit.fsble.ble.exception;

public class BleException extends RuntimeException {

    public BleException(String message) {
        super(message);
    }
}
