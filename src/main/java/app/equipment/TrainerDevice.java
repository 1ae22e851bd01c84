/*
 * Base for the trainer types. It owns one ProtocolHandler per device, the brake and power state
 * the subclasses adjust, and single-thread schedulers for polling, reconnecting and
 * authentication. After the device answers, onAnswer runs the subclass poll task every second, and
 * updateMetrics turns the stored readings into distance, a stopped flag and a speed for updateData
 * or updateTreadmillData. Slope changes flow through setFeatureValue into applyBrakeLevel.
 */
package app.equipment;

import app.bluetooth.discovery.TelemetryTask;
import app.equipment.bluetooth.Recorder;
import com.jalrilia.equipment.Equipment2;
import app.protocol.GattProtocol;
import app.protocol.ProtocolHandler;
import app.protocol.ProtocolListener;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class TrainerDevice extends Equipment2 implements Recorder, ProtocolListener {
    /**
     * Default brake limits; the bike and elliptical set them to -1 in onAnswer before asking the
     * device.
     */
    public int brakeLevelMin = 1;
    public int brakeLevelMax = 5;
    public boolean active = false;
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
    public ScheduledFuture pollFuture = null;
    public Runnable pollTask = null;
    public float startDistance = 0.0f;
    /**
     * A value of -1 in these readings means no reading yet.
     */
    public int power = -1;
    public float speedKmh = -1.0f;
    public float heartRate = -1.0f;
    public int cadence = -1;
    public int level = -1;
    /**
     * The first power reading updateMetrics sees; later readings are compared with it, not with
     * the previous one.
     */
    public int lastPowerReading = -1;
    public ScheduledExecutorService reconnectExecutor = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService authExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Set once a power change has triggered a reconnect, so it triggers only one; resetDistance
     * clears it.
     */
    public boolean powerMismatch = false;
    public boolean starting;
    public ScheduledFuture reconnectFuture;
    public ScheduledFuture authFuture;
    public float distance;
    public final ProtocolHandler gatt;
    /** The slope the training asks for, which the brake level follows; lastBrakeLevel was written last. */
    public float brakeLevel;
    public float lastBrakeLevel = -1.0f;
    /** The rider's manual brake steps on top of the level the slope gives, and the level sent. */
    public float brakeOffset;
    public float brakeLevelTarget;
    /** Limits the device reports: power (W) and the brake or incline range. */
    public int powerMin;
    public int powerMax;
    public float powerTarget;
    public float rangeMin;
    public float rangeMax;
    public boolean powerMismatchPending;
    /** Set by updateMetrics: no motion in the last sample. */
    public boolean stopped;
    /** The monotonic second of the last sample. */
    public long lastTimeSeconds;
    /** Turns the cadence into the speed estimate. */
    public float cadenceScale = 1.0f;

    public TrainerDevice(String address) {
        // Wired both ways: the handler reports to this device as its listener, and the static
        // GattProtocol.DEFAULT now points at this handler, so the most recently built trainer
        // holds it.
        ProtocolHandler protocol = new ProtocolHandler(address);
        GattProtocol gattProtocol = protocol.protocol = GattProtocol.DEFAULT;
        protocol.started = false;
        protocol.listener = null;
        protocol.serviceUuid = "00001101-0000-1000-8000-00805f9b34fb";
        gattProtocol.handler = protocol;
        protocol.listener = this;
        gatt = protocol;
        gatt.device = this;
        running = false;
        enabled = true;
    }

    @Override
    public void setLevel(int cadence) {
        this.cadence = cadence;
    }

    @Override
    public void setMode(int mode) {
    }

    public final void reconnect() {
        // A device that is still connected is reactivated and reconnected; otherwise the session
        // is torn down.
        if (connected) {
            active = true;
            gatt.reconnect();
            return;
        }
        disconnect();
    }

    @Override
    public final void disconnect() {
        running = false;
        stopPolling();
        // stopPolling does nothing here, so cancelling the future is what ends the poll.
        if (!(pollExecutor == null || pollFuture == null)) {
            pollFuture.cancel(true);
        }
        active = false;
        starting = false;
        gatt.reset();
    }

    @Override
    public void setRange(int range) {
    }

    public final void dispose() {
        // Cancels and drops each future before shutting down its executor; all three executor
        // fields end as null.
        ScheduledFuture scheduledFuture = reconnectFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            reconnectFuture = null;
        }
        reconnectExecutor.shutdownNow();
        reconnectExecutor = null;
        ScheduledFuture scheduledFuture2 = authFuture;
        if (scheduledFuture2 != null) {
            scheduledFuture2.cancel(true);
            authFuture = null;
        }
        authExecutor.shutdownNow();
        authExecutor = null;
        ScheduledFuture scheduledFuture3 = pollFuture;
        if (scheduledFuture3 != null) {
            scheduledFuture3.cancel(true);
            pollFuture = null;
        }
        pollExecutor.shutdownNow();
        pollExecutor = null;
    }

    @Override
    public final void start() {
        notifyStarted();
        starting = false;
        // The reconnect is scheduled only while active and connected.
        if (!(pollExecutor == null || pollFuture == null)) {
            pollFuture.cancel(true);
        }
        scheduleReconnect();
    }

    public final void resetDistance() {
        powerMismatch = false;
        distance = 0.0f;
    }

    @Override
    public void setFeatureValue(EquipmentFeature equipmentFeature, float value) {
        super.setFeatureValue(equipmentFeature, value);
        // Slope updates set the brake level and push it through the subclass applyBrakeLevel.
        if (equipmentFeature == EquipmentFeature.FEATURE_SLOPE) {
            brakeLevel = value;
            applyBrakeLevel();
        }
    }

    public void setBrakeLevel(float level2) {
    }

    @Override
    public final void stop() {
        notifyStopped();
        starting = false;
        scheduleReconnect();
    }

    public void setPowerTarget(float power2) {
    }

    public final void resetStartDistance() {
        // Clears the slope without writing it; the next applyBrakeLevel sends it. startDistance
        // records the distance covered so far.
        this.brakeLevel = 0.0f;
        startDistance = distance;
    }

    public void onFinish() {
        running = false;
    }

    public void startPolling() {
    }

    /** The device refused the authentication: the session ends. */
    public void onAuthenticationFailed() {
        disconnect();
    }

    /** The device reported a power range of 0: the connection is renewed. */
    public void onPowerMismatch() {
        scheduleReconnect();
    }

    public void increaseBrake() {
        // Unbounded here; the bike and elliptical check the limits before calling this.
        brakeOffset += 1.0f;
    }

    public void decreaseBrake() {
        brakeOffset -= 1.0f;
    }

    public final void updateMetrics() {
        short power2;
        double speed = this.features.get(EquipmentFeature.FEATURE_SPEED) ? (double) this.speedKmh : -1.0d;
        if (this.features.get(EquipmentFeature.FEATURE_POWER)) {
            power2 = (short) this.power;
            if (this.power > -1) {
                // Example: a first reading of 120 is kept; a later 150 schedules one reconnect and
                // sets powerMismatch, while 120 again changes nothing.
                if (lastPowerReading == -1) {
                    lastPowerReading = power2;
                } else if (lastPowerReading != power2 && !powerMismatch) {
                    scheduleReconnect();
                    powerMismatch = true;
                }
            }
        } else {
            power2 = -1;
        }
        // km/h to metres covered during one polling second
        if (speed > 0.0d) {
            // Example: 18 km/h adds 5 metres per call.
            distance = (float) ((speed / 3.6d) + ((double) distance));
        }
        stopped = false;
        // A treadmill counts as stopped once it has covered distance and its speed is exactly 0;
        // other machines count as stopped at 5 W or less, including the -1 used when power is
        // unsupported.
        if (equipmentType == EquipmentType.TYPE_TREADMILL) {
            boolean z = false;
            if ((distance > 0.0f ? 1 : (distance == 0.0f ? 0 : -1)) > 0 && ((speedKmh > 0.0f ? 1 : (speedKmh == 0.0f ? 0 : -1)) == 0)) {
                z = true;
            }
            stopped = z;
        }
        if (equipmentType != EquipmentType.TYPE_TREADMILL && power2 <= 5) {
            stopped = true;
        }
        // Whole seconds from System.nanoTime, which has an arbitrary origin, so only differences
        // between samples mean anything.
        lastTimeSeconds = System.nanoTime() / 1000000000;
        float hr = heartRate;
        int walkingCadence = cadence;
        // estimate speed from cadence when the device reports no speed
        if (this.features.get(EquipmentFeature.FEATURE_CADENCE) && !((Boolean) this.features.get(EquipmentFeature.FEATURE_SPEED)).booleanValue()) {
            // Cadence times cadenceScale times a fixed factor; a device with the speed feature
            // keeps its reported speed.
            speed = 5.999999848427251E-5d * ((double) (((float) cadence) * cadenceScale));
        }
        if (equipmentType == EquipmentType.TYPE_TREADMILL) {
            // Treadmills get the raw distance; other machines get it floored at -1, and the
            // negated comparison also turns NaN into -1.
            updateTreadmillData((short) -1, distance, hr, level, (float) speed, -1);
            return;
        }
        float f = distance;
        if (!(f > -1.0f)) {
            f = -1.0f;
        }
        updateData((short) -1, f, hr, level, walkingCadence, (float) speed, power2);
    }

    public final void scheduleReconnect() {
        // Each call cancels any pending reconnect and restarts the five-second delay, so repeated
        // triggers collapse into one reconnect.
        if (active && connected) {
            ScheduledFuture scheduledFuture = reconnectFuture;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
                reconnectFuture = null;
            }
            reconnectFuture = reconnectExecutor.schedule(new ReconnectTask(this), 5, TimeUnit.SECONDS);
        }
    }

    @Override
    public void setScale(float scale) {
        this.speedKmh = scale;
    }

    public void applyBrakeLevel() {
        // No clamping here. lastBrakeLevel starts at -1, so the first call writes unless the
        // target is exactly -1.
        brakeLevelTarget = slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel) + brakeOffset;
        if (lastBrakeLevel != brakeLevelTarget) {
            // Writes only when the level with the rider's brake steps differs from the last level written.
            gatt.writeValue(GattProtocol.Characteristic.BRAKE_LEVEL, (int) brakeLevelTarget);
            lastBrakeLevel = brakeLevelTarget;
        }
    }

    public void stopPolling() {
    }

    @Override
    public void setStatus(int status) {
        this.speedKmh = (float) status;
    }

    @Override
    public void setValue(int value) {
        this.heartRate = (float) value;
    }

    @Override
    public void setOffset(int offset) {
        this.power = offset;
    }

    @Override
    public final void release() {
        // Clears startDistance to -1, asks for authentication, and after two seconds runs
        // TelemetryTask with this device and 1, replacing any pending run; an inactive or
        // disconnected device is disconnected instead.
        if (active && connected) {
            startDistance = -1.0f;
            gatt.sendPacket(GattProtocol.Characteristic.AUTHENTIFICATION, GattProtocol.AccessType.READ, null);
            if (authFuture != null) {
                authFuture.cancel(true);
                authFuture = null;
            }
            authFuture = authExecutor.schedule(new TelemetryTask(this, 1), 2, TimeUnit.SECONDS);
            return;
        }
        disconnect();
    }

    @Override
    public void onAnswer() {
        starting = true;
        notifyReady();
        if (active) {
            if (pollExecutor == null) {
                pollExecutor = Executors.newScheduledThreadPool(1);
            }
            startPolling();
            // A subclass without a poll task, such as GenericTrainer, is never polled; otherwise
            // the old future is cancelled and the task runs at once, then every second.
            if (pollTask != null) {
                if (pollFuture != null) {
                    pollFuture.cancel(true);
                }
                pollFuture = pollExecutor.scheduleAtFixedRate(pollTask, 0, 1, TimeUnit.SECONDS);
            }
        }
    }
}
