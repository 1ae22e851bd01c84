/*
 * KevkettDevice.onDescriptorRead creates kind-0 instances and schedules them every second. Each
 * run copies the device's notification fields into one sendData call and updates its started, idle
 * and distance state. The target is cast to the class its kind expects, so a mismatched pair
 * throws ClassCastException.
 */
package app.bluetooth.discovery;

import app.equipment.TrainerDevice;
import com.jalrilia.equipment.Equipment2;

/**
 * Scheduled job: kind 0 pushes the current readings of a KevkettDevice once per run,
 * any other kind starts a TrainerDevice that is not already starting.
 */
public final class TelemetryTask
implements Runnable {
    public final int kind;
    public final Equipment2 target;

    public TelemetryTask(Equipment2 equipment, int kind) {
        this.kind = kind;
        this.target = equipment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                KevkettDevice device = (KevkettDevice)this.target;
                int speed = device.speed;
                int hr = device.heartRate;
                int distance = device.distance;
                int cadence = device.cadence;
                // Cadence of 5 or less counts as stopped, both for starting and for idle
                // detection.
                if (cadence <= 5) {
                    cadence = 0;
                }
                int level = device.level;
                // Holds whole seconds from System.nanoTime, the same unit as lastActiveTime.
                long timeInMillis = System.nanoTime() / 1000000000L;
                // paused acts as an already-started flag: onStarted runs once until
                // onConnected clears it.
                if (cadence > 0 && !device.paused) {
                    device.onStarted();
                    device.paused = true;
                }
                device.idle = false;
                if (device.distance > 0.0f) {
                    // Adds distance / 3.6 per run, truncated: a reading of 18 adds 5, and readings
                    // of 1 to 3 add nothing.
                    device.distanceAccumulator = (int)((float)device.distanceAccumulator + (float)device.distance / 3.6f);
                }
                int totalDistance = device.distanceAccumulator;
                if (cadence > 0) {
                    device.lastActiveTime = timeInMillis;
                } else if (timeInMillis >= device.lastActiveTime && device.equipmentType != Equipment2.EquipmentType.TYPE_TREADMILL) {
                    device.idle = true;
                }
                device.sendData((short)-1, totalDistance, level, hr, speed, distance, (short)cadence);
                // The flag is cleared first because writeLevel returns early while it is set; one
                // forced write then carries every level press since the last run.
                if (device.levelPending) {
                    device.levelPending = false;
                    device.writeLevel(true);
                    return;
                }
                return;
            }
            default: {
                TrainerDevice device = (TrainerDevice)this.target;
                if (device.starting) return;
                device.start();
                return;
            }
        }
    }
}
