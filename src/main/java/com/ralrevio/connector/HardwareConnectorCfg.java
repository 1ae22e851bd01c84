package com.ralrevio.connector;

import android.content.Context;

import com.ralrevio.connector.conn.devices.btle.BTLEGattCfg;

/**
 * Settings of the connector's GATT connections: no adapter toggling, no connection event delay,
 * no pre-discovery, direct (not auto) connect, the default packet size, and no GATT cache refresh.
 */
public class HardwareConnectorCfg implements BTLEGattCfg {

    public HardwareConnectorCfg(Context context) {
    }

    @Override
    public boolean isBtleToggleOnCharChangeImminent() {
        return false;
    }

    @Override
    public int getBtleConnectionEventDelayMs() {
        return 0;
    }

    @Override
    public boolean isBtlePreDiscoveryRequired() {
        return false;
    }

    @Override
    public boolean isBtleAutoConnect() {
        return false;
    }

    /** 0: large MTUs are not requested. */
    @Override
    public int getBtleLargeMtuPacketSize() {
        return 0;
    }

    @Override
    public BTLEGattCfgGattRefreshMode getBtleGattRefreshMode() {
        return BTLEGattCfgGattRefreshMode.NEVER;
    }
}
