/*
 * Base class for Bluetooth exercise machines, driven by ScooterController callbacks. connect
 * builds a fresh controller and opens GATT; onConnected and onReady then start a one-second
 * TaskRunnable poll that calls updateStopCondition to detect stalls and send metrics.
 * onDataUpdated fills the fields that this poll reads, and synchronized methods keep the two
 * apart. onStopped, onRunningEnded, onVoltageUpdated and disconnect cancel the poll; subclasses
 * set type and features and override adjustTarget and setTarget.
 */
package app.bluetooth2;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.scooter.ScooterController;
import app.scooter.ScooterListener;

import com.jalrilia.equipment.Equipment2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BluetoothEquipment extends Equipment2
        implements ScooterListener {

    public final String address;
    public ScooterController machine;
    public final Context context;
    public int offsetMillis;
    public float distance;
    /**
     * Nulled whenever it is cancelled, because onReady and onConnected schedule a poll only while
     * this is null.
     */
    public ScheduledFuture pollTask;
    public float targetPower;
    public ScooterController.RunState machineStatus;
    public boolean resumed;
    public boolean running;
    public boolean connected;
    public boolean stopPending;
    public boolean hasStarted;
    public float incline;
    public short resistance;
    public int timeMillis;
    public int power;
    public double speed;
    public int cadence;
    public boolean initialized;
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public int zeroSpeedCount = 0;

    public BluetoothEquipment(Context context, final String address) {
        // Second executor, created but never used
        Executors.newScheduledThreadPool(1);

        this.context = context;
        this.address = address;

        active = false;

        // -1 marks a reading not yet received, and it is what sendMetrics gets until onDataUpdated
        // runs.
        cadence = -1;
        power = -1;
        speed = -1;
        timeMillis = -1;
        resistance = -1;
        incline = -1;

        targetPower = -1;
        // Default until the first data update probes the real range.
        maxLevel = 24f;
        offsetMillis = 0;
    }

    
    @Override
    public final synchronized void onDataUpdated() {

        if (machine != null) {
            if (!initialized) {
                // Probed once: count up from 1 while the level is valid, then step back, so valid
                // levels 1 to 16 stop the loop at 17 and give 16. Treadmills then get a fixed 0 to
                // 15 instead.
                maxLevel = 1;
                while (machine.isValidLevel((int) maxLevel))
                maxLevel += 1;
                maxLevel -= 1;
                initialized = true;

                if (type == EquipmentType2.TYPE_TREADMILL) {
                    this.minLevel = 0;
                    this.maxLevel = 15;
                }
            }

            cadence = machine.cadence;

            // Rowing machines keep their previous power value.
            if (type != EquipmentType2.TYPE_ROWING_MACHINE) {
                power = machine.power;
            }
            speed = machine.speed;
            timeMillis = (int) (machine.seconds * 1000);
            resistance = machine.resistance.shortValue();
            incline = machine.incline;

            // A target within range is mirrored; a bike whose target exceeds maxLevel runs
            // adjustTarget, which resends a clamped level.
            if (machine.targetPower <= this.maxLevel)
                targetPower = machine.targetPower;
            else if (type == EquipmentType2.TYPE_BIKE) {
                Log.e("EQUIPDEBUG", "BUG 85 LOL");
                adjustTarget();
            }

            final Integer incl = machine.incline;
            // hasStarted makes beginStart fire on the first update whose time passes offsetMillis,
            // and not on later ones.
            if (!hasStarted && timeMillis > offsetMillis) {
                hasStarted = true;
                beginStart();
            }
        }
    }
    @Override
    public final void onDataReceived(BluetoothDevice device, byte[] data) {

    }

    @Override
    public final void onVoltageUpdated() {
        // Polling stops first. A reconnect follows only when connected is true, running is false
        // and autoReconnect is set, and running ends false either way.
        resetState();

        resumed = false;
        stopPending = false;
        active = false;

        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;
        }
        if (!connected || running) {
            running = false;
            return;
        }
        if (autoReconnect)
            connect();
    }


    @Override
    public final void connect() {

        // The old controller is closed before its replacement is built, with this object as its
        // listener.
        if (machine != null)
            machine.close();
        machine = new ScooterController((Activity) context, this);

        connected = true;
        running = true;

        // After onConnected sets resumed, no GATT connection is opened, though the new controller
        // already exists.
        if (resumed || resumed) return;

        stopPending = false;

        if (machine.isAvailable()) {
            if (machine.canConnect && machine.bluetoothAdapter != null && address != null) {
                machine.deviceAddress = address;
                BluetoothGatt gatt = machine.bluetoothGatt;
                // A handle for the same address is reconnected; otherwise connectGatt opens one
                // with autoConnect false and canConnect is cleared.
                if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
                    // Reuse the existing GATT connection to the same device
                    machine.bluetoothGatt.connect();
                } else {
                    BluetoothDevice device = machine.bluetoothAdapter.getRemoteDevice(machine.deviceAddress);
                    if (device != null) {
                        BluetoothGattCallback callback = machine.gattCallback;
                        machine.bluetoothGatt = device.connectGatt(machine.context, false, callback);
                        machine.canConnect = false;
                    }
                }
            }
        }
    }

    @Override
    public final void disconnect() {
        // Setting connected to false also stops onVoltageUpdated from reconnecting.
        enabled = false;
        running = false;
        connected = false;

        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;
        }
        if (machine != null)
            machine.close();

        stopPending = false;
    }

    @Override
    public final void onStateChanged(ScooterController.RunState state) {

        // Handled only after onDisconnected has set stopPending.
        if (!stopPending) {
            return;
        }
        machineStatus = state;

        // On WAIT: quick-start if allowed, else start normally if the machine can start, else report
        // no response.
        if (machineStatus == ScooterController.RunState.WAIT) {

            // Checks the controller's stored runState, which can differ from the state passed in.
            // MACHINE_NO_RESPONSE is set only when neither a quick start nor a normal start is
            // allowed.
            if (machine.runState != ScooterController.RunState.WAIT) {
                Log.e("PafersHwapi", "Machine Status (FTMStatus) is not WAIT. Cancel quick start!");

            } else if (machine.canQuickStart()) {
                machine.startRun(true);

            } else {
                if (machine.canStart()) {
                    machine.startRun(true);
                } else {
                    machine.setError(ScooterController.ErrorCode.MACHINE_NO_RESPONSE);
                }
            }

        }

        if (machineStatus == ScooterController.RunState.STOPPED) {
            // Metrics are sent first. The retry below uses new Handler(), which needs a Looper on
            // the calling thread.
            updateStopCondition();
            machine.queueCommand("550A0102");
            machine.sendQueuedCommands();

            // Repeat the command after two seconds if the machine still reports STOPPED
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires once, and only if the machine is still STOPPED after 2000 ms.
                    if (machine.getRunState() == ScooterController.RunState.STOPPED) {
                        machine.queueCommand("550A0102");
                        machine.sendQueuedCommands();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public final void onStopped() {

        releaseResources();

        active = false;

        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;
        }
    }


    @Override
    public final void onReady() {
        startTracking();
        active = true;

        // Runs once at once, then every second; the null check stops onReady from adding a second
        // poll after onConnected.
        if (!(scheduler == null || pollTask != null)) {
            pollTask = scheduler.scheduleAtFixedRate(
                    new TaskRunnable(this),
                    0,
                    1, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void onRunningEnded() {
        stopTracking();

        active = false;

        if (pollTask != null) {
            pollTask.cancel(true);
            pollTask = null;
        }
    }
    
    @Override
    public final void onIdle() {

    }

    @Override
    public final void onFeatureChanged(EquipmentFeature feature, float value) {
        super.onFeatureChanged(feature, value);

        // Only the feature with ordinal 5 recomputes the target.
        if (feature.ordinal() == 5) {
            adjustTarget();
        }
    }

    /**
     * No-op here; the level-controlled subclasses override it.
     */
    public void adjustTarget() {
    }

    @Override
    public final void onTimeout() {
        running = false;
    }

    @Override
    public final void onConnected() {
        // resumed stops later connect calls from reopening GATT. Non-treadmills start polling now;
        // treadmills wait for onDataSent.
        resumed = true;
        running = false;
        prepareConnection();

        if (type != EquipmentType2.TYPE_TREADMILL)
            startPolling();

        if (!(machine == null || scheduler == null || pollTask != null)) {
            pollTask = scheduler.scheduleAtFixedRate(
                    new TaskRunnable(this),
                    0,
                    1, TimeUnit.SECONDS);
        }
    }
    @Override
    public final void onDataSent() {
        if (type == EquipmentType2.TYPE_TREADMILL) {
            startPolling();
        }
    }

    @Override
    public final void onDisconnected() {
        active = false;
        stopPending = true;
        running = false;
    }
    @Override
    public final synchronized void resetOffset() {
        // onDataUpdated compares timeMillis against this value before calling beginStart; distance
        // restarts at zero.
        offsetMillis = timeMillis;
        distance = 0;
    }

    @Override
    public final void stopMachine() {
        if (machine != null) {
            if (type == EquipmentType2.TYPE_TREADMILL)
                machine.setRunState(ScooterController.RunState.STOPPED);
        }
    }

    public final synchronized void updateStopCondition() {

        stalled = false;
        // stalled is cleared on every call; an inactive treadmill returns with it false and sends
        // nothing.
        if (type == EquipmentType2.TYPE_TREADMILL && !active) {
            return;
        }
        if (machine != null) {
            ScooterController.RunState state = machine.getRunState();
        }
        // Check if machine has stopped
        if ((hasStarted && speed <= 0 && type != EquipmentType2.TYPE_TREADMILL) ||
                (speed <= 0 && type == EquipmentType2.TYPE_TREADMILL)) {
            // Speed at or below zero counts, including the initial -1; non-treadmills count only
            // after hasStarted. Positive speed resets the count.
            zeroSpeedCount++;
        } else if (zeroSpeedCount > 0) {
            zeroSpeedCount = 0;
        }

        // Zero-speed polls raise the count to 1, then 2, which is capped back to 1 with stalled
        // set. Each further zero repeats this, so stalled holds from the second zero poll until
        // speed returns.
        if (zeroSpeedCount > 1) {
            zeroSpeedCount = 1;
            stalled = true;
        }

        if (type == EquipmentType2.TYPE_TREADMILL) {
            // Adds speed/3.6 per call; at one poll per second, a speed of 10.8 adds 3.0.
            distance += speed / 3.6;
        }

        if (type == EquipmentType2.TYPE_TREADMILL) {
            // A treadmill that is not RUNNING reports speed 0, and the field keeps 0 until the
            // next data update.
            if (machine != null && machine.getRunState() != ScooterController.RunState.RUNNING) {
                speed = 0;
            }
            sendSpeedMetrics((short) -1, distance, incline, power, (float) speed, -1);
        } else {
            sendMetrics((short) -1, timeMillis, targetPower, power, cadence, (float) speed, resistance);
        }
    }
}
