/*
 * Stores each BatteryStatePacket as the latest Battery data, registers the Battery capability with
 * the observer, and posts the data to every listener on the callback handler. The GATT state
 * machine is optional. Without it, the helper can still publish packets it is handed, but it
 * cannot ask for a read.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEGattSM;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Publishes battery state packets as Battery data. Over Bluetooth LE it can ask for the battery
 * level to be read.
 */
public class Batt_Helper extends CharacteristicHelper implements Battery {

    private static final Logger L = new Logger("Batt_Helper");

    /**
     * Null when built with the one-argument constructor, and then sendReadBatteryData() returns
     * false.
     */
    private final BTLEGattSM mGattSM;

    /**
     * A copy-on-write set lets the posted loop iterate while listeners are added or removed from
     * other threads, and adding the same listener twice keeps one entry.
     */
    private final Set<Listener> mListeners = new CopyOnWriteArraySet<>();

    private Data mData;

    public Batt_Helper(CharacteristicHelper.Observer observer) {
        this(observer, null);
    }

    public Batt_Helper(CharacteristicHelper.Observer observer, BTLEGattSM gattSM) {
        super(observer);
        mGattSM = gattSM;
    }

    @Override
    public void processPacket(Packet packet) {
        if (!(packet instanceof BatteryStatePacket)) {
            return;
        }
        // The packet is itself the Data, so the stored value and the value given to listeners are
        // one object.
        final Data data = (BatteryStatePacket) packet;
        synchronized (this) {
            mData = data;
        }
        // Runs after mData is set, so an observer reacting to the new capability finds
        // getBatteryData() already non-null.
        registerCapability(Capability.CapabilityType.Battery);
        // The listeners are read again when the Runnable runs, so one added after this check may
        // miss this packet.
        if (!mListeners.isEmpty()) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        listener.onBatteryData(data);
                    }
                }
            });
        }
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }

    @Override
    public synchronized Data getBatteryData() {
        return mData;
    }

    /** Queues a read of the battery level; false without a GATT connection. */
    @Override
    public boolean sendReadBatteryData() {
        if (mGattSM == null) {
            L.w("sendReadBatteryData no gatt");
            return false;
        }
        // True only when the read was accepted into the queue, not when the value has been read.
        return mGattSM.queueRead(BTLECharacteristic.Type.BATTERY_LEVEL).success();
    }
}
