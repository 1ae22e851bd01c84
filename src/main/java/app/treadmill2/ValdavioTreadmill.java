/*
 * Drives a treadmill through the SDK's BLE manager and device controller. The constructor starts
 * the BLE service and registers a connection listener and a running listener. connect() then
 * repeats a connect request to the MAC address every 3 seconds until a connected callback sets
 * connected, and a disconnect callback calls connect() again while reconnectWanted is set. When
 * the device has started and its countdown reaches zero, a once-per-second poll reads the
 * controller and passes calories, accumulated distance, incline, heart rate and speed to
 * updateData. onStopped cancels the poll, and release() ends both loops.
 */
package app.treadmill2;

import android.content.Context;

import com.jalrilia.equipment.Equipment2;
import com.sunwayelectronic.sdk.ISWDeviceEvent;
import com.sunwayelectronic.sdk.ISWDeviceRunningEvent;
import com.sunwayelectronic.sdk.SWBLEDeviceManager;
import com.sunwayelectronic.sdk.SWBLEService;
import com.sunwayelectronic.sdk.SWDevice;
import com.sunwayelectronic.sdk.SWDeviceConnectionError;
import com.sunwayelectronic.sdk.SWDeviceController;
import com.sunwayelectronic.sdk.SWDeviceError;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ValdavioTreadmill extends Equipment2 {
    public ISWDeviceEvent deviceEventListener;
    public ScheduledFuture reconnectFuture;
    public ISWDeviceRunningEvent runningEventListener;
    /**
     * Set by connect(), and cleared by a connected callback or each time the retry task runs while
     * still disconnected; while set, a disconnect callback does not start another retry loop.
     */
    public boolean connecting;
    /**
     * The poll adds speed divided by 3.6 on each one-second tick, which turns km/h into metres;
     * only resetDistance clears it, not stopping.
     */
    public float distance;
    public final String macAddress;
    /**
     * True only when modelId is 102 and the device locale's country is "US"; then setFeatureValue
     * sends no incline, though setSlope still does.
     */
    public final boolean usLocale;

    public final SWBLEDeviceManager bleManager;
    public final SWDeviceController deviceController;
    /**
     * The defaults 0 and 15 are replaced at each device start with the controller's range, and
     * they bound every incline sent.
     */
    public float minIncline;
    public float maxIncline;
    public final ScheduledExecutorService reconnectExecutor;
    public final ScheduledExecutorService tickExecutor;
    public ScheduledFuture tickFuture;
    public boolean running;
    /**
     * Guards the countdown handler so polling is scheduled once per run; onStopped and
     * resetCountdown clear it.
     */
    public boolean countdownFinished;
    public boolean connected;
    /**
     * Set by connect() and cleared by disconnect() and release(); it decides whether a disconnect
     * triggers automatic reconnection.
     */
    public boolean reconnectWanted;
    /**
     * The last incline read by the poll, truncated to int; setFeatureValue compares it with the
     * rounded current slope to skip repeat commands.
     */
    public int lastIncline;

    public ValdavioTreadmill(Context context, int modelId, String macAddress) {
        this.reconnectExecutor = Executors.newScheduledThreadPool(1);
        Executors.newScheduledThreadPool(1);
        this.tickExecutor = Executors.newScheduledThreadPool(1);
        this.lastIncline = 0;
        this.deviceEventListener = new ISWDeviceEvent() {
            @Override
            public final void onSWBLEServiceStart() {
            }

            @Override
            public final void onSWBLEServiceStop() {
            }

            @Override
            public final void onSWDeviceErrorOccurred(SWDeviceConnectionError sWDeviceConnectionError) {
            }

            @Override
            public final void onSWDevicesConnected(SWDevice sWDevice) {
                // A null device is ignored, so connected stays false and the retry loop keeps
                // sending connect requests.
                if (sWDevice != null) {
                    ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                    treadmill.getClass();
                    treadmill.connected = true;
                    treadmill.connecting = false;
                    treadmill.sessionActive = false;
                    treadmill.onConnected();
                }
            }

            @Override
            public final void onSWDevicesDisconnected(SWDevice sWDevice) {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                treadmill.onDisconnected();
                treadmill.connected = false;
                treadmill.sessionActive = false;
                // Reconnects only while reconnectWanted holds and connecting is clear, so a
                // disconnect just after a connect() call does not start a second loop before the
                // first has run.
                if (treadmill.reconnectWanted && !treadmill.connecting) {
                    treadmill.connect();
                }
            }

            @Override
            public final void onSWDevicesListUpdate() {
            }
        };
        this.runningEventListener = new ISWDeviceRunningEvent() {
            @Override
            public final void onCurrentModeNotSupport() {
            }

            @Override
            public final void onLostConnectionWithSWDevice() {
            }

            @Override
            public final void onSWDeviceCountingDown(long secondsLeft) {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                boolean finished = treadmill.countdownFinished;
                boolean isRunning = treadmill.running;
                // Acts only once per run: the device must have started and polling must not
                // already be scheduled, and only secondsLeft 0 starts the session, so intermediate
                // countdown values are ignored.
                if (!finished && isRunning) {
                    if (secondsLeft == 0) {
                        treadmill.sessionActive = true;
                        treadmill.countdownFinished = true;
                        // Slope is zeroed at the start of each session, so later calls compare
                        // against 0, e.g. a following setSlope(0) sends nothing.
                        treadmill.currentSlope = 0.0f;
                        ScheduledFuture scheduledFuture = treadmill.tickFuture;
                        // Cancels a poll left from an earlier run so that a leftover timer does
                        // not also add distance.
                        if (scheduledFuture != null) {
                            scheduledFuture.cancel(true);
                            treadmill.tickFuture = null;
                        }
                        // Polls the treadmill once per second and accumulates distance from speed (km/h).
                        treadmill.tickFuture = treadmill.tickExecutor.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public final void run() {
                                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                                SWDeviceController sWDeviceController = treadmill.deviceController;
                                if (sWDeviceController != null) {
                                    float curSpeed = sWDeviceController.getSpeed();
                                    long incline = sWDeviceController.getIncline();
                                    sWDeviceController.getCurTime();
                                    long curCalorie = sWDeviceController.getCurCalorie();
                                    sWDeviceController.getCurDistance();
                                    long heartRate = sWDeviceController.getHeartRate();
                                    treadmill.lastIncline = (int) incline;
                                    // Distance is incremented before it is passed: at 12 km/h each
                                    // tick adds 12 / 3.6 = 3.33, so 30 ticks give 100. Calories go
                                    // from long to int to short, so values above 32767 wrap
                                    // around.
                                    treadmill.updateData((short) ((int) curCalorie), treadmill.distance += curSpeed / 3.6f, incline, (int) heartRate, curSpeed, -1);
                                }
                            }
                        }, 0L, 1, TimeUnit.SECONDS);
                    }
                }
            }

            @Override
            public final void onSWDeviceDisplayerUpdate() {
            }

            @Override
            public final void onSWDeviceError(SWDeviceError sWDeviceError) {
                sWDeviceError.name();
            }

            @Override
            public final void onSWDeviceFinishRunning(long time, long distance, long calories) {
            }

            @Override
            public final void onSWDeviceLostSafeLock() {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                // Calls this class's onStopped, which cancels the poll and clears running and
                // countdownFinished, then reports one last sample with speed 0 and the distance so
                // far.
                treadmill.onStopped();
                treadmill.updateData((short) ((int) treadmill.deviceController.getCurCalorie()), treadmill.distance, treadmill.deviceController.getIncline(), (int) treadmill.deviceController.getHeartRate(), 0.0f, -1);
            }

            @Override
            public final void onSWDevicePasue() {
                ValdavioTreadmill.super.onPaused();
            }

            @Override
            public final void onSWDeviceReady() {
                ValdavioTreadmill.this.onReady();
            }

            @Override
            public final void onSWDeviceResumeFromPause() {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                treadmill.onResumed();
                // Sets running again; countdownFinished is left unchanged, so a countdown after
                // resuming does not reschedule polling.
                treadmill.running = true;
            }

            @Override
            public final void onSWDeviceStart() {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                treadmill.running = true;
                treadmill.getClass();
                treadmill.resetSession();
                treadmill.onStarted();
                SWDeviceController sWDeviceController = treadmill.deviceController;
                if (sWDeviceController != null) {
                    // The controller's incline range replaces the defaults and is copied into
                    // slopeMin and slopeMax; with no controller the previous values, at first 0
                    // and 15, are kept.
                    treadmill.minIncline = sWDeviceController.getMinIncline();
                    treadmill.maxIncline = treadmill.deviceController.getMaxIncline();
                }
                treadmill.slopeMin = treadmill.minIncline;
                treadmill.slopeMax = treadmill.maxIncline;
            }

            @Override
            public final void onSWDeviceStartManually() {
            }

            @Override
            public final void onSWDeviceStopped() {
                ValdavioTreadmill.super.onStopped();
            }

            @Override
            public final void onSWDeviceStopping() {
            }
        };
        this.bleManager = SWBLEDeviceManager.getInstance();
        this.deviceController = SWDeviceController.getInstance();
        this.minIncline = 0.0f;
        this.maxIncline = 15.0f;
        this.macAddress = macAddress;
        context.getResources().getConfiguration().locale.getCountry();
        this.usLocale = modelId == 102 && context.getResources().getConfiguration().locale.getCountry().equals("US");
        SWBLEDeviceManager sWBLEDeviceManager = this.bleManager;
        if (sWBLEDeviceManager != null) {
            sWBLEDeviceManager.startService(context);
            sWBLEDeviceManager.addDeviceCallback(this.deviceEventListener);
        }
        SWDeviceController sWDeviceController = this.deviceController;
        if (sWDeviceController != null) {
            sWDeviceController.addDeviceCallback(this.runningEventListener);
        }
    }

    /**
     * Cancels any running retry loop first, then schedules a new one with no initial delay and a
     * 3-second period, so at most one loop runs; a device that accepts the third request receives
     * it at about 6 seconds.
     */
    @Override
    public final void connect() {
        this.reconnectWanted = true;
        this.connecting = true;
        ScheduledFuture scheduledFuture = this.reconnectFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            this.reconnectFuture = null;
        }
        // Retries the connection every 3 seconds until the device reports connected.
        Runnable reconnectTask = new Runnable() {
            @Override
            public final void run() {
                ValdavioTreadmill treadmill = ValdavioTreadmill.this;
                boolean isConnected = treadmill.connected;
                // Once connected, the next run cancels the loop through the reconnectFuture field.
                if (isConnected) {
                    treadmill.reconnectFuture.cancel(true);
                } else {
                    // connecting is cleared before every attempt, so from then on a disconnect
                    // callback may call connect() and restart the loop.
                    treadmill.connecting = false;
                    if (!isConnected) {
                        SWBLEDeviceManager sWBLEDeviceManager = treadmill.bleManager;
                        if (sWBLEDeviceManager != null) {
                            SWBLEService sWbleService = sWBLEDeviceManager.getSWbleService();
                            Objects.toString(sWbleService);
                            if (sWbleService != null) {
                                sWbleService.connectWithDevice(treadmill.macAddress);
                            }
                        }
                    }
                }
            }
        };
        this.reconnectFuture = this.reconnectExecutor.scheduleAtFixedRate(reconnectTask, 0, 3, TimeUnit.SECONDS);
    }

    @Override
    public final void disconnect() {
        // Clearing reconnectWanted first keeps the disconnect callback that follows from
        // reconnecting.
        this.connectRequested = false;
        this.connecting = false;
        this.reconnectWanted = false;
        ScheduledFuture reconnect = this.reconnectFuture;
        if (reconnect != null) {
            reconnect.cancel(true);
            this.reconnectFuture = null;
        }
        SWBLEDeviceManager sWBLEDeviceManager = this.bleManager;
        if (sWBLEDeviceManager != null && sWBLEDeviceManager.getSWbleService() != null) {
            sWBLEDeviceManager.getSWbleService().disconnectWithDevice(this.macAddress);
        }
    }

    /**
     * Leaves distance as it is, so a new run started without resetDistance continues the old
     * total.
     */
    @Override
    public final void onStopped() {
        this.running = false;
        this.sessionActive = false;
        this.countdownFinished = false;
        ScheduledFuture tick = this.tickFuture;
        if (tick != null) {
            tick.cancel(true);
            this.tickFuture = null;
        }
        super.onStopped();
    }

    @Override
    public final void release() {
        // Unregisters both listeners, then stops the BLE service started in the constructor.
        // Both schedulers are shut down, ending any polling or reconnect loop.
        this.reconnectWanted = false;
        // shutdownNow interrupts running tasks; scheduling on these executors afterwards throws
        // RejectedExecutionException, so connect() cannot be used after release().
        this.reconnectExecutor.shutdownNow();
        this.tickExecutor.shutdownNow();
        SWDeviceController sWDeviceController = this.deviceController;
        if (sWDeviceController != null) {
            sWDeviceController.removeDeviceCallback(this.runningEventListener);
            this.runningEventListener = null;
        }
        SWBLEDeviceManager sWBLEDeviceManager = this.bleManager;
        if (sWBLEDeviceManager != null) {
            sWBLEDeviceManager.removeDeviceCallback(this.deviceEventListener);
            sWBLEDeviceManager.stopService();
            this.deviceEventListener = null;
        }
    }

    @Override
    public final void resetCountdown() {
        // Lets the next countdown that reaches zero while running schedule polling again.
        this.countdownFinished = false;
    }

    @Override
    public final void setFeatureValue(Equipment2.EquipmentFeature equipmentFeature, float value) {
        super.setFeatureValue(equipmentFeature, value);
        // Only slope is handled here, and not for the US-locale model; every other feature ends
        // after the superclass call.
        if (equipmentFeature == Equipment2.EquipmentFeature.FEATURE_SLOPE && !this.usLocale) {
            int incline = this.lastIncline;
            float slope = this.currentSlope;
            // Skips when the target is unchanged and the last polled incline already equals the
            // rounded current slope, e.g. target 5 with a polled incline of 5; a polled 4 would
            // resend.
            if (this.lastTargetSlope == this.targetSlope && incline == Math.round(slope)) {
                return;
            }
            // Clamps the target into minIncline..maxIncline and rounds it: with a range of 0 to
            // 15, a target of 17.6 sends 15 and 3.5 sends 4.
            float target = this.targetSlope;
            this.currentSlope = target;
            float max = this.maxIncline;
            if (target > max) {
                this.currentSlope = max;
            }
            float clamped = this.currentSlope;
            float min = this.minIncline;
            if (clamped < min) {
                this.currentSlope = min;
            }
            float newSlope = this.currentSlope;
            SWDeviceController sWDeviceController = this.deviceController;
            if (sWDeviceController != null) {
                sWDeviceController.setIncline(Math.round(newSlope));
                Math.round(this.currentSlope);
            }
        }
    }

    @Override
    public final void setSlope(float value) {
        // The cast truncates toward zero before clamping, so 7.9 gives 7 and -2.5 gives -2, which
        // the minimum of 0 lifts to 0.
        long incline = (long) value;
        float min = this.minIncline;
        if (incline < min) {
            incline = (long) min;
        }
        float max = this.maxIncline;
        if (incline > max) {
            incline = (long) max;
        }
        float newSlope = (float) incline;
        float current = this.currentSlope;
        // The command is sent only when the value differs from currentSlope, but currentSlope is
        // stored either way.
        if (current != newSlope) {
            this.deviceController.setIncline(incline);
        }
        this.currentSlope = newSlope;
    }

    @Override
    public final void resetDistance() {
        this.distance = 0;
    }

    @Override
    public final void endSession() {
        // Only clears sessionActive; the poll keeps running until onStopped.
        this.sessionActive = false;
    }

    @Override
    public final void onPaused() {
        throw null;
    }
}
