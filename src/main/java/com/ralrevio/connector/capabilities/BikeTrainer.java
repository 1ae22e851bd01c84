package com.ralrevio.connector.capabilities;

/**
 * What a bike trainer reports about itself through its control point.
 */
public interface BikeTrainer {

    interface DeviceInfo {

        int getAntId();

        long getSerialNumber();
    }

    interface AccelerometerInfo {

        int getXAxis();

        int getYAxis();

        int getZAxis();
    }

    interface CalibrationInfo {

        int getDpot();

        int getSlope();

        double getStrainGaugeSlope();

        double getTemperatureSlope();
    }
}
