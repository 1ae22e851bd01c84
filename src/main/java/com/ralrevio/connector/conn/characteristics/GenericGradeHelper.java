/*
 * Turns fitness-equipment measurement packets into grade samples. processPacket sends each
 * measurement packet to process_GCMeasurementPacket. That method reads the grade angle, stores a
 * new sample under the lock and posts it to listeners through the inherited callback handler.
 * getGradeData returns the latest sample. No running totals are kept, so each sample depends only
 * on its own packet.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericGrade;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class to decode GenericGrade Characteristic values.
 */
public class GenericGradeHelper extends CharacteristicHelper implements GenericGrade {

    private static final Logger logger = new Logger("GenericGradeHelper");

    /**
     * Holds only the latest sample; every read and write of it is synchronized on this instance.
     */
    private static class MustLock {
        Data data;
    }

    private final MustLock lock = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * With no listeners nothing is posted; otherwise every listener in the set when the posted
     * task runs receives the same sample object.
     */
    private void notifyGradeData(final Data data) {
        logger.v("notifyGradeData", data);

        if (mListeners.isEmpty()) {
            return; // Not reqd
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners)
                    listener.onGradeData(data);
            }
        });
    }

    public GenericGradeHelper(Observer observer) {
        super(observer);
    }

    private void process_GCMeasurementPacket(GCMeasurementPacket packet) {
        Angle grade = (Angle) packet.getValue(FEMeasurement.FEMeasurementDataType.GRADE);

        // Packets without a grade value are ignored without logging, so the previous sample stays
        // current.
        if (grade == null) {
            return;
        }

        synchronized (lock) {
            // Capability registration and the sample update happen under the lock, and the sample
            // is stored before the listener task is posted.
            registerCapability(Capability.CapabilityType.GenericGrade);
            lock.data = new GradeCapabilityData(packet.getTimeMs(), grade);
            notifyGradeData(lock.data);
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
    public Data getGradeData() {
        // Null until the first packet carrying a grade arrives.
        synchronized (lock) {
            return lock.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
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

    private static class GradeCapabilityData implements GenericGrade.Data {

        final long timeMs;
        final Angle grade;
        TimeInstant time;

        private GradeCapabilityData(long timeMs, Angle grade) {
            this.timeMs = timeMs;
            this.grade = grade;
        }

        @Override
        public Angle getGrade() {
            return grade;
        }

        @Override
        @Deprecated
        public TimeInstant getTime() {
            // Built lazily from timeMs and cached for later calls.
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
            return "GradeGenericData [" + getTimeMs() + " " + grade + "]";
        }
    }

}
