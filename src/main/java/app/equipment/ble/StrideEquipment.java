/*
 * Adds stride-specific handling on top of the base BLE parser. For each newly accepted measurement
 * it adds speed to a running distance, marks the start once cadence is positive, and sets idle
 * when speed is zero. It then publishes distance, speed and cadence. resetState clears both
 * started and distance. resetDistance and release clear only distance.
 */
package app.equipment.ble;

import android.content.Context;

import blesession.BleData;

public final class StrideEquipment extends BleEquipment {
    public boolean started = false;
    public double distance = 0;

    public StrideEquipment(Context context, String address) {
        super(context, address);

        type = EquipmentType2.TYPE_STRIDE;

        features.put(Feature.FEATURE_DISTANCE, Boolean.TRUE);
        features.put(Feature.FEATURE_SPEED, Boolean.TRUE);
        features.put(Feature.FEATURE_CADENCE, Boolean.TRUE);

        strideMode = true;
    }

    @Override
    public final void write(byte[] dataByte) {
        final BleData previous = lastData;
        super.write(dataByte);

        if (lastData == null || lastData == previous) {
            return;
        }

        // Whole seconds from a monotonic clock, compared against lastSeenTime.
        final long time = System.nanoTime() / 1_000_000_000L;
        idle = false;

        final double speed = lastData.speed;
        final double cadence = lastData.cadence;

        // speed is in km/h
        distance += (speed / 3.6);

        if (cadence > 0 && !started) {
            started = true;

            notifyStarted();
        }

        // lastSeenTime starts at -1, so a first packet with zero speed marks the sensor idle at
        // once.
        if (speed != 0) {
            lastSeenTime = time;
        } else if (time >= lastSeenTime) {
            idle = true;
        }

        publishStrideData((short) -1, (float) distance, -1, -1, (float) speed, (int) cadence);
    }
    
    @Override
    public final void resetState() {
        started = false;
        distance = 0;
    }

    @Override
    public final void resetDistance() {
        distance = 0;
    }

    @Override
    public final void release() {
        notifyReady();

        distance = 0;
    }
}
