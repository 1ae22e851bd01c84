package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.packets.Packet;

/**
 * Stand-in for the connection helper of a Bluetooth LE device. The connection confirmation it
 * would offer is not given in this code (README, gaps); it holds the members its callers use and
 * keeps the last RSSI.
 */
public class Conn_Helper extends CharacteristicHelper {

    /**
     * What the connection helper needs from its device.
     */
    public interface Observer extends CharacteristicHelper.Observer {

        boolean sendGetRssi();
    }

    private int mRssi;

    public Conn_Helper(Observer observer) {
        super(observer);
    }

    /** Registers the capabilities of the connection; none is known here. */
    public void registerCapability() {
    }

    public synchronized void onRssi(int rssi) {
        mRssi = rssi;
    }

    public synchronized int getRssi() {
        return mRssi;
    }

    @Override
    public void processPacket(Packet packet) {
    }
}
