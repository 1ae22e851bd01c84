/*
 * Callback for discovery events: a sensor found, a found sensor no longer seen, and a change in a
 * found sensor's rssi.
 */
package com.ralrevio.connector.listeners.discovery;

import com.ralrevio.connector.conn.connections.params.ConnectionParams;

/**
 * Hears of the sensors found while discovery runs.
 */
public interface DiscoveryListener {

    void onDeviceDiscovered(ConnectionParams connectionParams);

    void onDiscoveredDeviceLost(ConnectionParams connectionParams);

    void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi);
}
