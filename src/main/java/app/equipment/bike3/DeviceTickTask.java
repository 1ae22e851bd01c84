/*
 * Runs once per scheduled tick for a fitness machine connection. It updates the owner's idle flag,
 * adds one tick of travel to distance, and zeroes the rower's readings after six ticks without a
 * new stroke. It then pushes the current values out, through updateData for treadmills and
 * sendData for every other type. It reads and writes the owner's public fields directly, so its
 * results depend on how often the scheduler calls it.
 */
package app.equipment.bike3;

import com.jalrilia.equipment.Equipment2;

public final class DeviceTickTask implements Runnable {
    public final FitnessBikeDevice owner;

    public DeviceTickTask(FitnessBikeDevice owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final FitnessBikeDevice bike = owner;
        // Whole seconds. A tick with positive cadence stamps lastUpdateTime, and that stamp is
        // never ahead of a later tick, so the first tick with zero cadence sets idle.
        final long now = System.nanoTime() / 1_000_000_000L;
        bike.idle = false;
        int cadenceDelta = bike.cadence;
        // Treadmills are forced onto the negative path, so in this method they never refresh
        // lastUpdateTime and never become idle.
        if (bike.equipmentType == Equipment2.EquipmentType.TYPE_TREADMILL) cadenceDelta = -1;
        if (cadenceDelta > 0) {
            bike.lastUpdateTime = now;
        } else if (now >= bike.lastUpdateTime && bike.equipmentType != Equipment2.EquipmentType.TYPE_TREADMILL) {
            bike.idle = true;
        }
        if (bike.speedKmh > 0f) {
            // Speed divided by 3.6 is metres per second, so each one-second tick at 36 km/h adds
            // 10 m.
            bike.distance += bike.speedKmh / 3.6f;
        }
        if (bike.equipmentType == Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
            // After six ticks without a new stroke the rower is treated as stopped
            if (bike.strokeCount != 0 && bike.strokeCount == bike.lastStrokeCount) {
                bike.stalledTicks++;
                if (bike.stalledTicks >= 6) {
                    bike.power = 0;
                    bike.speedKmh = 0f;
                    bike.cadence = 0;
                }
            } else {
                bike.stalledTicks = 0;
            }
            bike.lastStrokeCount = bike.strokeCount;
        }
        if (bike.equipmentType == Equipment2.EquipmentType.TYPE_TREADMILL) {
            bike.updateData((short) -1, bike.distance, bike.targetSlope, bike.heartRate, bike.speedKmh, bike.power);
        } else {
            bike.sendData((short) -1, bike.distance, -1f, bike.heartRate, bike.power, bike.speedKmh, (short) bike.cadence);
        }
    }
}
