/*
 * Feeds the revolution counters of power packets and speed/cadence packets into two trackers, one
 * for the wheel and one for the crank. For each counter present in a packet, the matching tracker
 * is updated under the helper's lock and a new immutable snapshot is stored. The helper then
 * registers the capability and posts the snapshot to that counter's listeners on the callback
 * handler. Speed is the revolutions between two device event times, and it drops to zero after
 * STOPPED_TIMEOUT_MS without a new event. A crank that goes from turning to zero calls
 * onAutoZeroDetected() once.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.util.CodedTimeAccumulator;
import com.ralrevio.connector.util.CodedValueAccumulator;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Accumulates the cumulative wheel and crank revolution counters of power and speed/cadence
 * measurements, and derives wheel and crank speed from the revolutions between two event times.
 */
public abstract class CrankWheelRevsHelper extends CharacteristicHelper implements CrankRevs, WheelRevs {

    private static final Logger L = new Logger("CrankWheelRevsHelper");

    /** With no new revolution for this long, the speed is taken as zero. */
    private static final long STOPPED_TIMEOUT_MS = 3000;

    private final Set<CrankRevs.Listener> mCrankListeners = new CopyOnWriteArraySet<>();
    private final Set<WheelRevs.Listener> mWheelListeners = new CopyOnWriteArraySet<>();

    /**
     * The crank counter rolls over at two bytes and the wheel counter at four, so the accumulators
     * can tell a rollover from a real drop.
     */
    private final RevsTracker mCrank = new RevsTracker("crank", CodedValueAccumulator.ROLLOVER_TWO_BYTES);
    private final RevsTracker mWheel = new RevsTracker("wheel", CodedValueAccumulator.ROLLOVER_FOUR_BYTES);

    /**
     * Null until the first packet carrying that counter, so the getters return null until then.
     */
    private CrankRevsData mCrankData;
    private WheelRevsData mWheelData;

    public CrankWheelRevsHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /** Called when the crank comes to a stop after turning. */
    public void onAutoZeroDetected() {
    }

    @Override
    public void processPacket(Packet packet) {
        // The packet's own time, not the device event time, dates the snapshot and drives the
        // stopped timeout.
        final long timeMs = packet.getTimeMs();
        if (packet instanceof CPMM_Packet) {
            CPMM_Packet p = (CPMM_Packet) packet;
            if (p.hasWheelRevs()) {
                // Power packets carry a tick rollover and tick rate for each counter, while
                // speed/cadence packets carry one pair shared by both counters.
                onWheelRevs(p.getWheelRevs(), p.getWheelRevsTicks(), p.getWheelRevsTickRolloverMs(),
                        p.getWheelRevsTicksPerSecond(), timeMs);
            }
            if (p.hasCrankRevs()) {
                onCrankRevs(p.getCrankRevs(), p.getCrankRevsTicks(), p.getCrankRevsTickRolloverMs(),
                        p.getCrankRevsTicksPerSecond(), timeMs);
            }
        } else if (packet instanceof CSCM_Packet) {
            CSCM_Packet p = (CSCM_Packet) packet;
            if (p.hasWheelRevs()) {
                onWheelRevs(p.getWheelRevs(), p.getWheelRevsTicks(), p.getTickRolloverMs(), p.getTicksPerSecond(),
                        timeMs);
            }
            if (p.hasCrankRevs()) {
                onCrankRevs(p.getCrankRevs(), p.getCrankRevsTicks(), p.getTickRolloverMs(), p.getTicksPerSecond(),
                        timeMs);
            }
        }
    }

    private void onWheelRevs(long revs, int ticks, int rolloverMs, int ticksPerSecond, long timeMs) {
        final WheelRevsData data;
        // The tracker update and the snapshot are done under the same lock the getters use, so a
        // reader never sees a snapshot that disagrees with the tracker.
        synchronized (this) {
            mWheel.update(revs, ticks, rolloverMs, ticksPerSecond, timeMs);
            // revs is the raw counter as reported; the accumulated value is taken from the
            // tracker.
            data = mWheelData = new WheelRevsData(timeMs, mWheel.accumRevs(), revs, mWheel.speed,
                    mWheel.deviceTimeMs());
        }
        registerCapability(Capability.CapabilityType.WheelRevs);
        if (!mWheelListeners.isEmpty()) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (WheelRevs.Listener listener : mWheelListeners) {
                        listener.onWheelRevsData(data);
                    }
                }
            });
        }
    }

    private void onCrankRevs(long revs, int ticks, int rolloverMs, int ticksPerSecond, long timeMs) {
        final CrankRevsData data;
        final boolean stopped;
        synchronized (this) {
            // Read before the update, so stopped is true only on a change from turning to zero,
            // not on every packet that keeps the speed at zero.
            final boolean wasTurning = mCrank.speed.asRadPerSec() > 0;
            mCrank.update(revs, ticks, rolloverMs, ticksPerSecond, timeMs);
            stopped = wasTurning && mCrank.speed.asRadPerSec() == 0;
            data = mCrankData = new CrankRevsData(timeMs, mCrank.accumRevs(), mCrank.speed, mCrank.deviceTimeMs());
        }
        if (stopped) {
            // Called outside the lock, so an override can call back into this helper.
            onAutoZeroDetected();
        }
        registerCapability(Capability.CapabilityType.CrankRevs);
        if (!mCrankListeners.isEmpty()) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CrankRevs.Listener listener : mCrankListeners) {
                        listener.onCrankRevsData(data);
                    }
                }
            });
        }
    }

    @Override
    public void addListener(CrankRevs.Listener listener) {
        mCrankListeners.add(listener);
    }

    @Override
    public void removeListener(CrankRevs.Listener listener) {
        mCrankListeners.remove(listener);
    }

    @Override
    public void addListener(WheelRevs.Listener listener) {
        mWheelListeners.add(listener);
    }

    @Override
    public void removeListener(WheelRevs.Listener listener) {
        mWheelListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        mCrankListeners.clear();
        mWheelListeners.clear();
    }

    @Override
    public synchronized CrankRevs.Data getCrankRevsData() {
        return mCrankData;
    }

    @Override
    public synchronized WheelRevs.Data getWheelRevsData() {
        return mWheelData;
    }

    /**
     * One revolution counter with its event time. The speed is the revolutions since the last
     * event over the device time between the two events.
     */
    private static class RevsTracker {
        final String name;
        final long rollover;
        CodedValueAccumulator revs;
        CodedTimeAccumulator time;
        AngularSpeed speed = AngularSpeed.fromRadPerSec(0);
        long lastEventTimeMs;

        RevsTracker(String name, long rollover) {
            this.name = name;
            this.rollover = rollover;
        }

        /**
         * The first call only seeds the accumulators and returns, leaving the speed at zero, so a
         * speed needs at least two events.
         */
        void update(long revsValue, int ticks, int rolloverMs, int ticksPerSecond, long timeMs) {
            if (revs == null) {
                revs = new CodedValueAccumulator(revsValue, timeMs, rollover);
                time = new CodedTimeAccumulator(rolloverMs, ticksPerSecond, name);
                time.add(ticks, timeMs);
                lastEventTimeMs = timeMs;
                return;
            }
            revs.registerValue(revsValue, timeMs);
            // The speed is computed only when time.add() returns true and the device time has
            // advanced, which keeps the division away from zero. For example, revs 100 then 102
            // over 1000 ms of device time gives 2 × 60000 / 1000 = 120 rpm, which is 120 × 2π / 60
            // ≈ 12.57 rad/s.
            if (time.add(ticks, timeMs) && time.getDeltaDeviceTimeMs() > 0) {
                double revsPerMinute = revs.getLastDelta() * 60000.0 / time.getDeltaDeviceTimeMs();
                speed = AngularSpeed.fromRadPerSec(revsPerMinute * 2 * Math.PI / 60.0);
                // Moves only when a speed is computed, so the timeout counts from the last real
                // speed.
                lastEventTimeMs = timeMs;
            } else if (timeMs - lastEventTimeMs > STOPPED_TIMEOUT_MS) {
                speed = AngularSpeed.fromRadPerSec(0);
            }
            L.v("update", name, revsValue, ticks, speed);
        }

        /**
         * Only called after update(), which creates revs on its first call.
         */
        long accumRevs() {
            return revs.getAccumulatedValue();
        }

        long deviceTimeMs() {
            return time.getAccumDeviceTimeMs();
        }
    }

    /**
     * An immutable snapshot, so a listener on the main thread reads the values of the packet that
     * produced it. Both accumulated getters return the same count.
     */
    private static class CrankRevsData extends CapabilityData implements CrankRevs.Data {
        private final long accumRevs;
        private final AngularSpeed speed;
        private final long deviceTimeMs;

        CrankRevsData(long timeMs, long accumRevs, AngularSpeed speed, long deviceTimeMs) {
            super(timeMs);
            this.accumRevs = accumRevs;
            this.speed = speed;
            this.deviceTimeMs = deviceTimeMs;
        }

        @Override
        public long getAccumCrankRevs() {
            return accumRevs;
        }

        @Override
        public long getAccumulatedCrankRevs() {
            return accumRevs;
        }

        @Override
        public AngularSpeed getCrankSpeed() {
            return speed;
        }

        @Override
        public long getDeviceTimeMs() {
            return deviceTimeMs;
        }

        @Override
        public String toString() {
            return "CrankRevsData [" + accumRevs + " " + speed + "]";
        }
    }

    private static class WheelRevsData extends CapabilityData implements WheelRevs.Data {
        private final long accumRevs;
        /**
         * The counter as last reported by the sensor, kept apart from the accumulated count.
         */
        private final long revs;
        private final AngularSpeed speed;
        private final long deviceTimeMs;

        WheelRevsData(long timeMs, long accumRevs, long revs, AngularSpeed speed, long deviceTimeMs) {
            super(timeMs);
            this.accumRevs = accumRevs;
            this.revs = revs;
            this.speed = speed;
            this.deviceTimeMs = deviceTimeMs;
        }

        @Override
        public long getAccumWheelRevs() {
            return accumRevs;
        }

        @Override
        public long getAccumulatedWheelRevs() {
            return accumRevs;
        }

        @Override
        public long getWheelRevs() {
            return revs;
        }

        @Override
        public AngularSpeed getWheelSpeed() {
            return speed;
        }

        @Override
        public long getDeviceTimeMs() {
            return deviceTimeMs;
        }

        @Override
        public String toString() {
            return "WheelRevsData [" + accumRevs + " " + speed + "]";
        }
    }
}
