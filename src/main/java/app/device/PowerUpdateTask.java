/*
 * Runs once a second on a device's scheduler. Each tick takes power, cadence and speed from the
 * trainer's powerData or, when that is null, from bikeData. It then updates the device's idle flag
 * and running distance and hands the values to sendData. Nothing is sent while both sources are
 * null.
 */
package app.device;

import com.obsavel.sdk.smartcontrol.PowerData;

import telemetry.BikeData;

import com.jalrilia.equipment.Equipment2;

public final class PowerUpdateTask implements Runnable {
    public final SmartDeviceBase device;

    public PowerUpdateTask(SmartDeviceBase device) {
        this.device = device;
    }

    @Override
    public final void run() {
        long currentTimeSec = System.nanoTime() / 1000000000L;
        int power = 0;
        // idle is cleared at the start of every tick, so it stays true only while power keeps
        // reading zero.
        device.idle = false;
        PowerData powerData = device.powerData;
        if (powerData != null) {
            power = powerData.power;
        } else {
            BikeData bikeData = device.bikeData;
            if (bikeData != null) {
                power = bikeData.power;
            }
        }
        // Power stays 0 when neither source has data, so the device is then marked idle as well,
        // unless it is a treadmill.
        if (power > 0) {
            device.lastPowerTimeSec = currentTimeSec;
        } else if (currentTimeSec >= device.lastPowerTimeSec
                && device.equipmentType != Equipment2.EquipmentType.TYPE_TREADMILL) {
            device.idle = true;
        }
        if (powerData != null) {
            // Speed in km/h divided by 3.6 gives metres per one-second tick, so 36 km/h adds 10.
            // The fraction is kept, so 10 km/h adds 2.78 each tick.
            device.distance = (powerData.speedKPH / 3.6) + device.distance;
            // Distance is narrowed to float and power to short for sendData.
            device.sendData((short) -1, (float) device.distance, -1.0F, -1, (int) powerData.cadenceRPM, (float) powerData.speedKPH, (short) powerData.power);
        } else {
            BikeData bikeData = device.bikeData;
            if (bikeData != null) {
                device.distance = (bikeData.speedKph / 3.6) + device.distance;
                device.sendData((short) -1, (float) device.distance, -1.0F, -1, (int) bikeData.cadenceRpm, (float) bikeData.speedKph, (short) bikeData.power);
            }
        }
    }
}
