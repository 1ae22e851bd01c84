/*
 * Turns fitness-equipment measurement packets into power samples. Each sample holds instantaneous
 * watts plus the work and workout time accumulated since the first packet.
 * processGCMeasurementPacket needs power, energy and elapsed time all present. It updates the
 * counters and the stored sample under the lock. Then, outside the lock, it registers the
 * capability and calls each listener directly on the thread that called processPacket.
 * getPowerData returns the latest sample under the same lock.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.GenericPower;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class to decode GenericPower Characteristic values.
 */
public class GenericPowerHelper extends CharacteristicHelper implements GenericPower {

    private static final Logger logger = new Logger("GenericPowerHelper");

    /**
     * A last value of -1 marks that no packet has arrived yet, so the first packet seeds the
     * baselines instead of adding to the totals.
     */
    private static class MustLock {
        Data data;

        private double lastWorkJoules = -1;
        private double accumWorkJoules = 0;

        private long lastTimeMs = -1;
        private long accumTimeMs = 0;
    }

    private final MustLock lock = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Listeners are called synchronously; a listener added or removed during the loop does not
     * change the current pass, because the set iterates over a snapshot.
     */
    private void notifyPowerData(Data data) {
        logger.v("notifyPowerData", data);

        for (Listener listener : mListeners)
            listener.onPowerData(data);
    }

    public GenericPowerHelper(Observer observer) {
        super(observer);
    }

    private void processGCMeasurementPacket(GCMeasurementPacket packet) {
        Power power = (Power) packet.getValue(FEMeasurement.FEMeasurementDataType.POWER);
        Energy work = (Energy) packet.getValue(FEMeasurement.FEMeasurementDataType.ENERGY);
        TimePeriod elapsedWorkout = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

        // Any missing value drops the whole packet and leaves the totals unchanged.
        if (power == null || work == null || elapsedWorkout == null) {
            logger.e("processGCMeasurementPacket insufficient data", power, work, elapsedWorkout);
            return;
        }

        GenericPowerData data;
        synchronized (lock) {
            double workJoules = work.asJoules();
            // Only rising energy readings add to the total: 100 J, 150 J, 20 J, 50 J give totals
            // of 0, 50, 50, 80 J, since the drop to 20 J only resets the baseline.
            if ((lock.lastWorkJoules >= 0) && (workJoules >= lock.lastWorkJoules)) {
                // Accumulate work joules
                double deltaWorkJoules = workJoules - lock.lastWorkJoules;
                lock.accumWorkJoules += deltaWorkJoules;
            }
            lock.lastWorkJoules = workJoules;

            long elapsedMs = (long) elapsedWorkout.asMs();
            // Elapsed time uses the same baseline rule, so after a timer drop from 60000 ms to
            // 2000 ms nothing is subtracted, and a next reading of 3000 ms adds 1000 ms.
            if ((lock.lastTimeMs >= 0) && (elapsedMs >= lock.lastTimeMs)) {
                // Accumulate elapsed time
                lock.accumTimeMs += (long) (elapsedMs - lock.lastTimeMs);
            }
            lock.lastTimeMs = elapsedMs;

            // The sample is built inside the lock so its totals reflect one consistent update; the
            // local copy lets notification happen after the lock is released.
            data = new GenericPowerData(packet.getTimeMs(), power.asWatts(),
                    lock.accumWorkJoules, lock.accumTimeMs);
            lock.data = data;
        }

        registerCapability(Capability.CapabilityType.GenericPower);
        notifyPowerData(data);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }

    @Override
    public Data getPowerData() {
        // Null until a complete measurement packet has been processed.
        synchronized (lock) {
            return lock.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
        case GCMeasurementPacket:
            processGCMeasurementPacket((GCMeasurementPacket) packet);
            break;

        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Stores raw watts, joules and milliseconds; the typed getters wrap them in new Power, Work
     * and TimePeriod objects on each call.
     */
    private static class GenericPowerData extends CapabilityData implements GenericPower.Data {

        final double powerWatts;
        final double workJoules;
        final long periodMs;

        public GenericPowerData(long timeMs, double powerWatts, double workJoules,
                long periodMs) {
            super(timeMs);
            this.powerWatts = powerWatts;
            this.workJoules = workJoules;
            this.periodMs = periodMs;
        }

        @Override
        public Work getAccumulatedWork() {
            return Work.fromJoules(workJoules);
        }

        @Override
        public double getAccumulatedWorkJoules() {
            return workJoules;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return TimePeriod.fromMs(periodMs);
        }

        @Override
        public long getAccumulationPeriodMs() {
            return periodMs;
        }

        @Override
        public Power getPower() {
            return Power.fromWatts(powerWatts);
        }

        @Override
        public double getPowerWatts() {
            return powerWatts;
        }

        @Override
        public String toString() {
            return "PowerGenericData [" + getTimeMs() + " " + powerWatts + "W " + workJoules
                    + "J " + periodMs + ']';
        }
    }

}
