/*
 * Produces speed samples with accumulated distance and period from two kinds of packet:
 * fitness-equipment measurement packets and FEC general data packets. processPacket dispatches by
 * type. Both paths update the shared lock object and store the newest sample. Then, outside the
 * lock, they register the capability and call listeners synchronously. The two paths share
 * lastDistanceM and accumDistM. The measurement path times the period with its own elapsed-time
 * counters, while the FEC path uses a coded time accumulator, so the reported period depends on
 * which packet type arrived last.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.GenericSpeed;
import com.ralrevio.connector.capabilities.fitequip.FEMeasurement;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.gymconn.GCMeasurementPacket;
import com.ralrevio.connector.util.CodedTimeAccumulator;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Helper class to decode GenericSpeed Characteristic values.
 */
public class GenericSpeedHelper extends CharacteristicHelper implements GenericSpeed {

    private static final Logger logger = new Logger("GenericSpeedHelper");

    /**
     * lastDistanceM stays -1 until a packet arrives; the accumulator is created on the first FEC
     * packet and then kept for all later ones.
     */
    private static class MustLock {
        Data data;

        private double lastDistanceM = -1;
        private double accumDistM = 0;

        private CodedTimeAccumulator codedTimeAccumulator;

        private long lastElapsedMs = -1;
        private long accumTimeMs = 0;
    }

    private final MustLock lock = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Listeners run on the calling thread after the lock has been released, iterating over a
     * snapshot of the set.
     */
    private void notifySpeedData(Data data) {
        logger.v("notifySpeedData", data);

        for (Listener listener : mListeners)
            listener.onSpeedData(data);
    }

    public GenericSpeedHelper(Observer observer) {
        super(observer);
    }

    private void processFECGeneralDataPacket(FECGeneralDataPacket packet) {
        long timeMs = packet.getTimeMs();
        int distanceM = packet.getDistanceM();
        Speed speed;
        SpeedCapabilityData data;

        synchronized (lock) {
            if (lock.codedTimeAccumulator == null) {
                // Created lazily, so only a helper that receives FEC packets allocates one; each
                // packet's coded elapsed time and receive time feed the same instance, whose
                // accumulated device time becomes the sample period.
                lock.codedTimeAccumulator = new CodedTimeAccumulator(64 * 1000, 4, "GenericSpeedHelper");
            }
            lock.codedTimeAccumulator.add(packet.getElapsedTime1_4Sec(), timeMs);
            long timeDelta = lock.codedTimeAccumulator.getAccumDeviceTimeMs();

            // FEC distance is treated as a counter that wraps at 256: a last value of 250 and a
            // new value of 4 give -246 + 256 = 10. A delta still negative after adding 256 is
            // logged and counted as zero, and the first packet contributes zero while setting the
            // baseline.
            double deltaDistM = 0; // Sanity filter
            if (lock.lastDistanceM >= 0) {
                deltaDistM = distanceM - lock.lastDistanceM;
                if (deltaDistM < 0) {
                    deltaDistM += 256;
                    if (deltaDistM < 0) {
                        logger.e("processFECGeneralDataPacket expected deltaDistM after rollover", deltaDistM);
                        deltaDistM = 0;
                    }
                }
                lock.accumDistM += deltaDistM;
            }
            lock.lastDistanceM = distanceM;

            // Speed reported by the trainer is used as is. Otherwise a virtual speed is derived
            // from the distance delta over the accumulator's latest device-time delta: 10 m over
            // 2500 ms gives 1000 × 10 / 2500 = 4 m/s. A zero or negative time delta leaves speed
            // at 0, which also avoids dividing by zero.
            double speedMps = 0;
            Double temp = packet.getSpeedMps();
            if (temp != null) {
                // Trainer speed
                speedMps = temp;
            }
            else {
                // Virtual speed
                long coded = lock.codedTimeAccumulator.getDeltaDeviceTimeMs();
                if (coded > 0) {
                    speedMps = (1000d * deltaDistM) / coded;
                }
            }

            speed = Speed.fromMps(speedMps);
            Distance accumDist = Distance.fromM(lock.accumDistM);
            TimePeriod period = TimePeriod.fromMs(timeDelta);

            data = new SpeedCapabilityData(timeMs, speed, accumDist, period);
            lock.data = data;
        }

        registerCapability(Capability.CapabilityType.GenericSpeed);
        notifySpeedData(data);
    }

    private void processGCMeasurementPacket(GCMeasurementPacket packet) {
        Speed speed = (Speed) packet.getValue(FEMeasurement.FEMeasurementDataType.SPEED);
        Distance distance = (Distance) packet.getValue(FEMeasurement.FEMeasurementDataType.HORIZONTAL_DISTANCE);
        TimePeriod elapsedWorkout = (TimePeriod) packet.getValue(FEMeasurement.FEMeasurementDataType.ELAPSED_WORKOUT_TIME);

        if (speed == null || distance == null || elapsedWorkout == null) {
            logger.e("processGCMeasurementPacket insufficient data", speed, distance, elapsedWorkout);
            return;
        }

        // Values are converted before locking so only the counter updates run under the lock.
        long timeMs = packet.getTimeMs();
        double distanceM = distance.asM();
        long elapsedMs = (long) elapsedWorkout.asMs();

        SpeedCapabilityData data;
        synchronized (lock) {
            // Measurement distance has no rollover: a smaller reading, such as 500 m after 1200 m,
            // adds nothing and becomes the new baseline.
            if ((lock.lastDistanceM >= 0) && (distanceM >= lock.lastDistanceM)) {
                // Accumulate distance
                lock.accumDistM += (distanceM - lock.lastDistanceM);
            }
            lock.lastDistanceM = distanceM;

            // Elapsed time follows the same rule: 30000 ms then 31500 ms adds 1500 ms, and a drop
            // only resets the baseline.
            if ((lock.lastElapsedMs >= 0) && (elapsedMs >= lock.lastElapsedMs)) {
                // Accumulate elapsed time
                lock.accumTimeMs += (long) (elapsedMs - lock.lastElapsedMs);
            }
            lock.lastElapsedMs = elapsedMs;

            // The packet's own speed is passed through unchanged; only distance and period are
            // accumulated.
            data = new SpeedCapabilityData(timeMs, speed, Distance.fromM(lock.accumDistM),
                    TimePeriod.fromMs(lock.accumTimeMs));
            lock.data = data;
        }

        registerCapability(Capability.CapabilityType.GenericSpeed);
        notifySpeedData(data);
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
    public Data getSpeedData() {
        // Null before any measurement or FEC packet has been processed.
        synchronized (lock) {
            return lock.data;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Only the two packet types below are handled; all others are ignored.
        switch (packet.getType()) {
        case GCMeasurementPacket:
            processGCMeasurementPacket((GCMeasurementPacket) packet);
            break;
        case FECGeneralDataPacket:
            processFECGeneralDataPacket((FECGeneralDataPacket) packet);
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
     * Holds the sample values as given; getTime creates its TimeInstant lazily from timeMs and
     * reuses it.
     */
    private static class SpeedCapabilityData implements GenericSpeed.Data {

        final long timeMs;
        final Speed speed;
        final Distance distance;
        final TimePeriod period;
        TimeInstant time;

        private SpeedCapabilityData(long timeMs, Speed speed, Distance distance, TimePeriod period) {
            this.timeMs = timeMs;
            this.speed = speed;
            this.distance = distance;
            this.period = period;
        }

        @Override
        public Distance getAccumulatedDistance() {
            return distance;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return period;
        }

        @Override
        public Speed getSpeed() {
            return speed;
        }

        @Override
        @Deprecated
        public TimeInstant getTime() {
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
            return "SpeedCapabilityData [" + timeMs + " " + speed + " " + distance + " " + period.asMs() + "]";
        }
    }

}
