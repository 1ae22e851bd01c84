/*
 * Chooses the concrete device class from the runtime type of the connection parameters, supporting
 * Bluetooth LE, barometer and accelerometer parameters only.
 */
package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.connector.conn.connections.params.AccelConnectionParams;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.BaromConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.internal.AccelDevice;
import com.ralrevio.connector.conn.devices.internal.BaromDevice;

/**
 * Creates the device for a set of connection parameters.
 */
public class BaseDeviceFactory {

    /**
     * @throws IllegalArgumentException for parameters of a kind that has no device here.
     */
    public static BaseDevice create(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        // The checks run in order and the first instanceof that holds wins; a null argument
        // matches none of them.
        if (connectionParams instanceof BTLEConnectionParams) {
            return new BTLEDevice(context, (BTLEConnectionParams) connectionParams, observer);
        } else if (connectionParams instanceof BaromConnectionParams) {
            return new BaromDevice(context, (BaromConnectionParams) connectionParams, observer);
        } else if (connectionParams instanceof AccelConnectionParams) {
            return new AccelDevice(context, (AccelConnectionParams) connectionParams, observer);
        }
        // Reached by parameter kinds such as GPSConnectionParams, SIMConnectionParams or
        // TempConnectionParams, and by null, which shows in the message as "No device for null".
        throw new IllegalArgumentException("No device for " + connectionParams);
    }
}
