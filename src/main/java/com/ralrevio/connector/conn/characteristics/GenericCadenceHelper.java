/*
 * Turns fitness-equipment measurement packets into cadence samples that carry a running movement
 * count and a running workout time. processPacket sends each measurement packet to
 * process_GCMeasurementPacket. That method needs cadence, movements and elapsed workout time all
 * present. It folds the increases into counters kept in the lock object, stores the newest sample
 * and posts it to listeners through the inherited callback handler. getCadenceData reads the
 * stored sample under the same lock, and listeners can be added or removed while samples are
 * delivered.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericCadence;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class to decode GenericCadence Characteristic values.
 */
public class GenericCadenceHelper extends CharacteristicHelper implements GenericCadence {

    private static final Logger logger = new Logger("GenericCadenceHelper");

    /**
     * Groups the newest sample with the accumulation counters so every read and update of them
     * happens while synchronized on one instance; a last value of -1 means no packet has been seen
     * yet.
     */
    private static class MustLock {
        Data data;

        private double lastMovements = -1;
        private double accumMovements = 0;

        private long lastTimeMs = -1;
        private long accumTimeMs = 0;
    }

    private final MustLock lock = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * With no listeners nothing is posted; otherwise the loop runs when the callback handler
     * executes the posted task, iterating the listener set as it stands at that moment.
     */
    private void notifyCadenceData(final Data data) {
        logger.v("notifyCadenceData", data);

        if (mListeners.isEmpty()) {
            return; // Not reqd
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners)
                    listener.onCadenceData(data);
            }
        });
    }

    public GenericCadenceHelper(Observer observer) {
        super(observer);
    }

    private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
        Rate cadence = (Rate) packet.getValue(FEMeasurement.FEMeasurementDataType.CADENCE);
        Integer movements = (Integer) packet.getValue(FEMeasurement.FEMeasurementDataType.MOVEMENTS);
        TimePeriod elapsedWorkout = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

        // A packet missing any of the three values is dropped whole, leaving the counters and the
        // stored sample untouched.
        if (cadence == null || movements == null || elapsedWorkout == null) {
            logger.e("process_GCMeasurementPacket insufficient data", cadence, movements, elapsedWorkout);
            return;
        }

        synchronized (lock) {
            // The first packet only records a baseline; later packets add their increase, and a
            // smaller count adds nothing but becomes the new baseline. Counts 10, 15, 3, 7 give
            // totals 0, 5, 5, 9.
            if ((lock.lastMovements >= 0) && (movements >= lock.lastMovements)) {
                // Accumulate movement count
                double deltaMovements = movements - lock.lastMovements;
                lock.accumMovements += deltaMovements;
            }
            lock.lastMovements = movements;

            long elapsedMs = (long) elapsedWorkout.asMs();
            // Elapsed time follows the same rule as movements: 60000 ms then 61000 ms adds 1000,
            // while a drop to 2000 ms adds nothing and restarts the baseline.
            if ((lock.lastTimeMs >= 0) && (elapsedMs >= lock.lastTimeMs)) {
                // Accumulate elapsed time
                lock.accumTimeMs += (elapsedMs - lock.lastTimeMs);
            }
            lock.lastTimeMs = elapsedMs;

            registerCapability(Capability.CapabilityType.GenericCadence);
            // The double movement total is truncated to int for the sample, and the sample is
            // stored before the listener task is posted, so getCadenceData already returns it when
            // listeners run.
            lock.data = new CadenceCapabilityData(packet.getTimeMs(), cadence, (int) lock.accumMovements, TimePeriod.fromMs(lock
                    .accumTimeMs));
            notifyCadenceData(lock.data);
        }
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
    public Data getCadenceData() {
        // Returns null until a complete measurement packet has been processed.
        synchronized (lock) {
            return lock.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Packet types other than measurement packets are ignored.
        switch (packet.getType()) {
        case GCMeasurementPacket:
            process_GCMeasurementPacket((GCMeasurementPacket) packet);
            break;

        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    private static class CadenceCapabilityData implements GenericCadence.Data {

        final long timeMs;
        final Rate cadence;
        final int movements;
        final TimePeriod period;
        TimeInstant time;

        private CadenceCapabilityData(long timeMs, Rate cadence, int movements, TimePeriod period) {
            this.timeMs = timeMs;
            this.cadence = cadence;
            this.movements = movements;
            this.period = period;
        }

        @Override
        public int getAccumulatedMovements() {
            return movements;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return period;
        }

        @Override
        public Rate getCadence() {
            return cadence;
        }

        @Override
        @Deprecated
        public TimeInstant getTime() {
            // The TimeInstant is built from timeMs on the first call and reused afterwards.
            if (time == null)
                time = TimeInstant.fromMs(timeMs);
            return time;
        }

        @Override
        public long getTimeMs() {
            return timeMs;
        }

        @Override
        public String toString() {
            return "CadenceGenericData [" + timeMs + " " + cadence + " " + movements + " " + period.asMs() + "]";
        }
    }

}
