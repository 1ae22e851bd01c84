package com.ralrevio.connector.capabilities;

/**
 * Calibration of a running sensor.
 */
public interface RunCalibration extends Capability {

    enum Result {
        SUCCESS,
        FAILURE
    }
}
