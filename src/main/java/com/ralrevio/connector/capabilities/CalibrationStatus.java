/*
 * Declares the calibration kinds a trainer may offer, and a per-kind query telling whether each is
 * supported and whether it is required.
 */
package com.ralrevio.connector.capabilities;

/**
 * Which calibrations a trainer supports and which it requires.
 */
public interface CalibrationStatus {

    enum CalibrationType {
        WHEEL_CIRCUMFERENCE,
        SYSTEM_DRAG_SPINDOWN,
        BRAKE_STRENGTH_SPINDOWN,
        MANUAL_ZERO,
        FACTORY_CALIBRATION,
        SLOPE,
        TEMPERATURE_SLOPE,
    }

    interface Data {

        boolean isRequired(CalibrationType type);

        boolean isSupported(CalibrationType type);
    }
}
