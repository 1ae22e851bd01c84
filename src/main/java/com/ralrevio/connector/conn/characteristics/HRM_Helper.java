/*
 * Turns each HRM_Packet into an immutable HeartrateData, keeps the latest one for polling through
 * getHeartrateData, and registers the Heartrate capability. When listeners exist, it also posts
 * that data to them on the inherited mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.hrm.HRM_Packet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Turns heart rate measurements into Heartrate data.
 */
public class HRM_Helper extends CharacteristicHelper implements Heartrate {

    private static final Logger L = new Logger("HRM_Helper");

    /**
     * The copy-on-write set ignores duplicate listeners and gives each loop a snapshot, so
     * listeners can add or remove themselves during a callback.
     */
    private final Set<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Null until the first heart rate packet; it is guarded by this object's monitor, the same one
     * the synchronized getter uses.
     */
    private Data mData;

    public HRM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    public void processPacket(Packet packet) {
        if (packet.getType() != Packet.Type.HRM_Packet) {
            return;
        }
        final HRM_Packet hrmPacket = (HRM_Packet) packet;
        // Built before taking the lock and held in a final local, so the posted Runnable captures
        // it and every listener gets the same instance.
        final Data data = new HeartrateData(hrmPacket.getTimeMs(), hrmPacket.getHeartrate());
        synchronized (this) {
            mData = data;
        }
        L.v("processPacket", data);
        registerCapability(Capability.CapabilityType.Heartrate);
        // Skips the post when nobody listens; the set is walked again inside run, so listeners
        // added after posting but before run also get this data.
        if (!mListeners.isEmpty()) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        listener.onHeartrateData(data);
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
    public synchronized Data getHeartrateData() {
        return mData;
    }

    private static class HeartrateData extends CapabilityData implements Heartrate.Data {
        private final int heartrateBpm;

        HeartrateData(long timeMs, int heartrateBpm) {
            super(timeMs);
            this.heartrateBpm = heartrateBpm;
        }

        @Override
        public Rate getHeartrate() {
            // Converts beats per minute to a Rate, for example 72 becomes a rate of 72 events per
            // minute.
            return Rate.fromEventsPerMinute(heartrateBpm);
        }

        @Override
        public String toString() {
            return "HeartrateData [" + heartrateBpm + "bpm " + getTimeMs() + "]";
        }
    }
}
