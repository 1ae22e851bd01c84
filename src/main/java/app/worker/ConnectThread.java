package app.worker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import java.util.ArrayList;

import app.ble.BleProtocol;

/**
 * Connects each address over GATT for its protocol; when none can be reached, it posts message 1
 * (connection failed) to the handler.
 */
public final class ConnectThread extends Thread {
    public BleProtocol protocol;
    public BluetoothAdapter adapter;
    public Handler handler;
    public ArrayList<String> addresses;

    @Override
    public void run() {
        for (String address : addresses) {
            BluetoothGatt gatt = adapter.getRemoteDevice(address)
                    .connectGatt(protocol.manager.context, false, protocol.gattCallback);
            if (gatt != null) {
                protocol.connections.add(gatt);
            }
        }
        if (protocol.connections.isEmpty()) {
            protocol.state = 19;
            handler.sendEmptyMessage(1);
        }
    }
}
