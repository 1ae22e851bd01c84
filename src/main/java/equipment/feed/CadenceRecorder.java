/*
 * Collects cadence and power samples pushed in through SensorSink and runs a one-second ticker on
 * its own daemon thread. startSampling sets running, calls onStarted and schedules an
 * EquipmentTicker for this recorder at a fixed rate, starting immediately; stopSampling reverses
 * those steps and cancels the task. Each sample list is bounded by clearing it once it grows past
 * 50 entries, and reset empties both lists and restores the sentinel values.
 */
package equipment.feed;

import com.jalrilia.equipment.Equipment;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmField;

public class CadenceRecorder extends Equipment implements SensorSink {

    public CadenceRecorder() {
        sensorFed = true;
    }

    @Override
    public final void startSampling() {
        running = true;
        onStarted();
        if (executor != null && sampleTask == null) {
            // The null check on sampleTask stops a repeated start from scheduling a second ticker.
            sampleTask = executor.scheduleAtFixedRate(new EquipmentTicker(this), 0L, 1L, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void stopSampling() {
        running = false;
        onStopped();
        if (sampleTask != null) {
            // cancel(true) may interrupt a tick in progress. Because remove-on-cancel is set, the
            // task also leaves the executor's queue.
            sampleTask.cancel(true);
            sampleTask = null;
        }
    }

    @Override
    public final void onLoopTick() {
    }

    @Override
    public final void reset() {
        recording = false;
        lastCadence = -1f;
        cadenceValues.clear();
        powerValues.clear();
        sampleCount = 0;
    }

    @Override
    public final synchronized void addCadence(float cadence) {
        // The size is checked before adding, so a list can reach 51 values: at size 51 the next
        // call clears it and then stores one value.
        if (cadenceValues.size() > 50) {
            cadenceValues.clear();
        }
        // The input is stored multiplied by 60, so 1.5 is stored as 90.0. Power values are stored
        // unscaled.
        cadenceValues.add(cadence * 60f);
    }

    @Override
    public final void markTime() {
        // Converts nanoTime to seconds from an arbitrary origin, so 2,500,000,000 ns becomes 2.5.
        // Only differences between two such readings are meaningful.
        lastTimestamp = System.nanoTime() / 1_000_000_000.0;
    }

    @Override
    public final synchronized void addPower(float power) {
        if (powerValues.size() > 50) {
            powerValues.clear();
        }
        powerValues.add(power);
    }

    public int sampleCount;
    public double lastTimestamp;
    /**
     * A value of -1 means no cadence has been seen yet, and reset restores it.
     */
    public float lastCadence = -1f;
    public long lastSampleTime = -1L;

    @JvmField
    public int sampleWindow = 21;

    public final ArrayList<Float> cadenceValues = new ArrayList<>();
    public final ArrayList<Float> powerValues = new ArrayList<>();

    public boolean recording;

    public ScheduledFuture<?> sampleTask;
    public final ScheduledExecutorService executor = newTickerExecutor();

    private static ScheduledExecutorService newTickerExecutor() {
        // A single daemon thread named cadence-ticker runs the ticks one after another and does
        // not keep the JVM alive.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, "cadence-ticker");
            t.setDaemon(true);
            return t;
        });
        pool.setRemoveOnCancelPolicy(true);
        pool.setKeepAliveTime(1L, TimeUnit.SECONDS);
        // With core time-out allowed, the idle thread ends one second after its last task, and a
        // new thread starts when something is next scheduled.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
