package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;

/**
 * A helper that writes requests to a control point characteristic of a Bluetooth LE device and
 * decodes the responses that come back on it.
 */
public abstract class ControlPointHelper extends CharacteristicHelper {

    /**
     * What a control point helper needs from its device.
     */
    public interface Observer extends CharacteristicHelper.Observer {

        BTLEDevice getBtleDevice();

        int getMaxPacketSize();
    }

    private static final Logger L = new Logger("ControlPointHelper");

    private final BTLECharacteristic.Type mCpType;

    public ControlPointHelper(Observer observer, BTLECharacteristic.Type cpType) {
        super(observer);
        mCpType = cpType;
    }

    @Override
    public Observer getObserver() {
        return (Observer) super.getObserver();
    }

    protected int getMaxPacketSize() {
        return getObserver().getMaxPacketSize();
    }

    public BTLECharacteristic.Type getCpType() {
        return mCpType;
    }

    /** Queues the request on this helper's control point. */
    protected BTLEQueueResult executeWriteCommand(byte[] data, Packet.Type packetType) {
        return executeWriteCommand(mCpType, data, packetType, 0);
    }

    /**
     * Queues the request on this helper's control point; id tells requests of the same packet type
     * apart, so that one does not replace another in the queue.
     */
    protected BTLEQueueResult executeWriteCommand(byte[] data, Packet.Type packetType, int id) {
        return executeWriteCommand(mCpType, data, packetType, id);
    }

    protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte opCode, Packet.Type packetType) {
        return executeWriteCommand(charType, new byte[]{opCode}, packetType, 0);
    }

    protected BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte[] data, Packet.Type packetType) {
        return executeWriteCommand(charType, data, packetType, 0);
    }

    private BTLEQueueResult executeWriteCommand(BTLECharacteristic.Type charType, byte[] data, Packet.Type packetType, int id) {
        BTLEDevice device = getObserver().getBtleDevice();
        BTLEQueueResult result = device.queueWrite(charType, data, packetType, id);
        L.v("executeWriteCommand", charType, packetType, result);
        return result;
    }
}
