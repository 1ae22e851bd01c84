/*
 * Run once a second, it sets idle from power, adds the distance covered at the current speed and
 * publishes the latest readings.
 */
package equipment.ble;

import com.jalrilia.equipment.Equipment2;

public final class TickTask implements Runnable {
    public final BleEquipment device;

    public TickTask(BleEquipment device) {
        this.device = device;
    }

    @Override
    public final void run() {
        BleEquipment device = this.device;
        final long time = System.nanoTime() / 1000000000;
        device.idle = false;
        final int power = device.power;
        if (power > 0) {
            device.lastPowerTime = time;
        } else if (time >= device.lastPowerTime) {
            if (device.getType() != Equipment2.EquipmentType.TYPE_TREADMILL) {
                device.idle = true;
            }
        }
        final float speed = device.speed;
        if (speed > 0) {
            // The int distance truncates each step: 100 plus 10 / 3.6 gives 102.
            device.distance += speed / 3.6f;
        }
        device.publishData((short) -1, device.distance, -1.0f, 0, device.cadence, speed, (short) power);
    }
}
