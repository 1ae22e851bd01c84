/*
 * Simulates fitness equipment by feeding readings to the Equipment2 base once a second from a
 * timer started in the constructor. Speed and cadence ramp in equal steps toward random targets
 * re-chosen on tick 1 and every 30th tick, heart rate jitters above a floor that never drops, and
 * each tick reports through the update call matching equipmentType. Only disconnect stops the
 * loop.
 */
package app.simulator;

import com.jalrilia.equipment.Equipment2;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.random.Random;

public class SimulatedEquipment extends Equipment2 {
    public int cadence;
    public int cadenceBase;
    public float cadenceStep;

    public final Timer dataTimer;

    public int heartRate;
    public int heartRateMin;
    public float power;
    public int speed;
    public int speedBase;
    public float speedStep;

    public int tick;

    public SimulatedEquipment() {
        Random.Default defaultRandom = Random.Default;
        defaultRandom.getClass();
        Random random = Random.Default;
        speedBase = random.nextInt(50, 200);
        random.nextInt(50, 200);
        cadenceBase = random.nextInt(25, 80);
        random.nextInt(25, 80);
        heartRateMin = random.nextInt(50, 120);
        // A non-daemon timer thread keeps the JVM alive until disconnect cancels it.
        final Timer dataTimer2 = new Timer("data loop timer", false);
        dataTimer = dataTimer2;
        power = random.nextInt(5, 15);
        connected = true;
        // The first run fires one second after construction, then every second at a fixed rate.
        dataTimer2.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ++tick;
                // Every 30 ticks new targets are picked and approached step by step
                if (tick % 30 != 0 && tick != 1) {
                    // Truncation each tick drops fractional steps: a step of 2.5 starting from 0
                    // gives 2, 4, 6.
                    speed = (int) (speed + speedStep);
                    cadence = (int) (cadence + cadenceStep);
                    Random.Default defaultRandom = Random.Default;
                    int min = heartRateMin;
                    defaultRandom.getClass();
                    // Kotlin's upper bound is exclusive, so heart rate lands in min through min +
                    // 4.
                    heartRate = Random.Default.nextInt(min, min + 5);
                }
                else {
                    speedBase = speed;
                    Random.Default defaultRandom = Random.Default;
                    defaultRandom.getClass();
                    Random random = Random.Default;
                    // The step covers the gap to a new target in 30 ticks: base 0, target 180
                    // gives 6.0 per tick.
                    speedStep = ((float) random.nextInt(100, 300) - (float) speedBase) / 30.0f;
                    random.nextInt(50, 120);
                    cadenceBase = cadence;
                    cadenceStep = ((float) random.nextInt(50, 120) - (float) cadenceBase) / 30.0f;
                    final Equipment2.EquipmentType type = equipmentType;
                    if (type == Equipment2.EquipmentType.TYPE_TREADMILL || type == Equipment2.EquipmentType.TYPE_ROWING_MACHINE) {
                        power = random.nextInt(5, 15);
                    }
                    // Never lowers the floor, which stays below 120 since the bound is exclusive.
                    heartRateMin = random.nextInt(heartRateMin, 120);
                }
                if (equipmentType == Equipment2.EquipmentType.TYPE_TREADMILL) {
                    updateTreadmillData((short) -1, -1.0f, currentTreadmillValue, -1, power, -1);
                }
                else {
                    updateEquipmentData((short) -1, -1.0f, -1.0f, heartRate, cadence, power, (short) speed);
                }
            }
        }, 1000L, 1000L);
    }

    @Override
    public final void disconnect() {
        connected = false;
        dataTimer.cancel();
        dataTimer.purge();
    }

    @Override
    public final void startSession() {

    }

    @Override
    public final void pauseSession() {

    }

    @Override
    public final void resumeSession() {

    }
}
