/*
 * Base for bike and heart-rate sensor equipment that reaches a sensor through a HardwareConnector
 * and builds readings from the SensorConnection's current capabilities. connect asks for a
 * connection with this object as listener. Subclasses call attachConnection when the connection
 * reports CONNECTED, which resets the distance and revolution baselines. Each call of
 * publishReading turns heart rate, cadence, wheel data and power into one sendData call. It is
 * steered by fields that subclasses and their timers set: stale flags, measureMode and sample
 * times. A SamplePoller forwards its ticks to onPollTick, which subclasses override.
 */
package app.equipment.discovery3;

import android.content.Context;

import app.sensor.SlopeCoefficient;

import com.jalrilia.equipment.Equipment2;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.FenneTro;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;

import java.util.Objects;

public abstract class BikeSensorEquipment extends Equipment2 implements SensorConnection.Listener {

    // ======================================================================
    // BIKESENSOR BASE CLASS
    // ======================================================================

    public final Context context;
    /**
     * Each subclass constructor builds it with itself as listener. disconnect shuts it down and
     * sets it to null, so connect fails afterwards unless it is assigned again.
     */
    public HardwareConnector hardwareConnector;
    /**
     * Null until attachConnection runs, and every capability lookup goes through it.
     */
    public SensorConnection connection;

    public final ConnectionParams connectionParams;

    @Override
    public final void connect() {
        // Discovery is stopped before the request, and the request names this object as its
        // SensorConnection listener, so connection errors arrive in onSensorConnectionError.
        hardwareConnector.stopDiscovery();
        hardwareConnector.requestSensorConnection(connectionParams, this);
    }

    @Override
    public final void disconnect() {
        // running is cleared before the poller and the connection are stopped.
        running = false;

        Poller poller;
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        if ((poller = this.poller) != null) {
            poller.stop();
        }
        SensorConnection connection;
        if ((connection = this.connection) != null) {
            connection.disconnect();
        }
        hardwareConnector.stopDiscovery();
        hardwareConnector.shutdown();
        hardwareConnector = null;
    }

    @Override
    public final void resetCounters() {
        // -1 marks a baseline as unset, so the next reading records the current accumulated count
        // as the new zero.
        wheelRevsBase = -1;
        crankRevsBase = -1;
        powerBase = -1;
        distance = 0;
    }

    public final Poller poller = new SamplePoller();

    /**
     * Sample time used by subclasses to detect stale data: crank device time in RevsUpdateTask,
     * heart-rate sample time in HeartrateEquipment, and the time of the first zero-watt sample in
     * FenneTroEquipment.
     */
    public long lastSampleTimeMs;

    /**
     * Device time of the previous wheel data, which RevsUpdateTask compares to set speedStale.
     */
    public long lastWheelTimeMs;

    @Override
    public final void onPause() {}

    /**
     * Called on every SamplePoller tick and empty here, so a tick does nothing unless a subclass
     * overrides it.
     */
    public void onPollTick() {}

    public BikeSensorEquipment(final Context context, final ConnectionParams connectionParams) {
        HardwareConnectorEnums.SensorConnectionState state = HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
        this.lastSampleTimeMs = 0;
        this.lastWheelTimeMs = 0;
        // SPEED is the default, and subclass constructors may replace it after this returns.
        this.measureMode = MeasureMode.SPEED;
        this.wheelRevsBase = -1;
        this.crankRevsBase = -1;
        // -1 means no speed-derived power yet, so the stale fallback sends -1 until one has been
        // computed.
        this.lastPower = -1;
        this.staleSamples = 0;
        this.powerBase = -1;
        this.distance = 0;
        this.spikeFlag = false;
        this.context = context;
        this.connectionParams = connectionParams;
    }

    /**
     * Resets the baselines so that distance and the onStarted checks count from this connection.
     * It then stores the connection and calls notifyConnected and readyToStart.
     */
    public void attachConnection(SensorConnection sensorConnection) {
        this.wheelRevsBase = -1;
        this.crankRevsBase = -1;
        this.powerBase = -1;
        this.distance = 0;
        this.connection = sensorConnection;
        notifyConnected();
        readyToStart();
    }

    /**
     * Null while no connection is attached; otherwise whatever the connection reports for that
     * capability, which callers null-check.
     */
    public final FenneTro getFenneTro() {
        final SensorConnection connection;
        if ((connection = this.connection) != null) {
            return (FenneTro) connection.getCurrentCapability(Capability.CapabilityType.FenneTro);
        }
        return null;
    }

    public final WheelRevs getWheelRevs2() {
        final SensorConnection connection;
        if ((connection = this.connection) != null) {
            return (WheelRevs) connection.getCurrentCapability(Capability.CapabilityType.WheelRevs);
        }
        return null;
    }

    /**
     * Built with 3000 and the name "poller"; each poll forwards to onPollTick, so subclasses
     * decide what a tick does.
     */
    private final class SamplePoller extends Poller {
        @Override
        public final void onPoll() {
            onPollTick();
        }

        SamplePoller() {
            super(3000, "poller");
        }
    }

    /**
     * Last power computed from the speed curve, which the stale fallback repeats.
     */
    public short lastPower;
    /**
     * Consecutive readings that reused lastPower; once it reaches 3 the fallback sends -1.
     */
    public int staleSamples;
    /**
     * Accumulated wheel count at the first reading after a reset, -1 until then; distance is
     * measured from it.
     */
    public long wheelRevsBase;
    /**
     * Accumulated crank count that the CADENCE-mode start check compares against.
     */
    public long crankRevsBase;
    /**
     * First power value seen in POWER mode, and any later different value triggers onStarted.
     */
    public double powerBase;
    /**
     * Last computed distance, sent again when no new wheel data is read.
     */
    public int distance;
    /**
     * Set once onStarted has fired, so it fires only once until start clears it.
     */
    public boolean spikeFlag;
    /**
     * Chooses what triggers onStarted (a crank count or power change) and how power is obtained.
     */
    public MeasureMode measureMode;
    /** Readings that stopped coming: they are sent as -1. */
    public boolean heartRateStale;
    public boolean cadenceStale;
    public boolean powerStale;
    public boolean speedStale;
    public boolean wheelRevsStalled;
    /** No motion in the last reading. */
    public boolean stopped;
    /** The monotonic second of the last wheel speed reading. */
    public long lastSpeedUpdateSeconds;
    /** A bike sensor (speed, cadence, power) rather than a heart-rate strap. */
    public boolean bikeSensor;

    /**
     * Outside SPEED mode, clears spikeFlag so that the next crank or power change calls onStarted
     * again.
     */
    public void start() {
        if (this.measureMode != MeasureMode.SPEED) {
            this.spikeFlag = false;
        }
    }

    /**
     * Each value is -1 when its feature is off, its stale flag is set or its capability is
     * missing, and distance keeps its last value in that case.
     */
    public void publishReading() {
        int cadence;
        int heartrate;
        int distance = this.distance;
        double speed;
        short power;
        // Picked by slopeIndex, and stays null without a coefficient list, which turns off the
        // cadence power curve.
        SlopeCoefficient slopeCoefficient = null;
        if (this.slopeCoefficients != null) {
            slopeCoefficient = this.slopeCoefficients.get(this.slopeIndex);
        }
        if (this.features.get(EquipmentFeature.FEATURE_HEART_RATE) && !this.heartRateStale) {
            Heartrate heartrate2 = null;
            if (this.connection != null)
                heartrate2 = (Heartrate) this.connection.getCurrentCapability(Capability.CapabilityType.Heartrate);
            if (heartrate2 != null) {
                heartrate = (int)heartrate2.getHeartrateData().getHeartrate().asEventsPerMinute();
                // A negative value is moved up by 256, for example -100 becomes 156.
                if (heartrate < 0)
                    heartrate += 256;
            } else {
                heartrate = -1;
            }
            Objects.toString(heartrate2);
        } else {
            heartrate = -1;
        }
        // In CADENCE mode power comes from cadence, so power is stale exactly when cadence is.
        if (this.measureMode == MeasureMode.CADENCE)
            this.powerStale = this.cadenceStale;
        if (this.features.get(EquipmentFeature.FEATURE_CADENCE) && !this.cadenceStale) {
            CrankRevs crankRevs = (CrankRevs) this.connection.getCurrentCapability(Capability.CapabilityType.CrankRevs);
            if (crankRevs != null) {
                System.nanoTime();
                cadence = (int)crankRevs.getCrankRevsData().getCrankSpeed().asRevolutionsPerMinute();
                // In CADENCE mode the first crank reading sets the baseline, and the first later
                // reading with a higher count calls onStarted once.
                if (this.measureMode == MeasureMode.CADENCE)
                    if (this.crankRevsBase == -1L) {
                        this.crankRevsBase = crankRevs.getCrankRevsData().getAccumCrankRevs();
                    } else if (this.crankRevsBase < crankRevs.getCrankRevsData().getAccumCrankRevs() &&
                            !this.spikeFlag) {
                        onStarted();
                        this.spikeFlag = true;
                    }
            } else {
                cadence = -1;
            }
        } else {
            cadence = -1;
        }
        // Speed and distance are read only in SPEED mode; other modes send speed -1 and keep
        // distance at its last value.
        if (this.measureMode == MeasureMode.SPEED) {
            if ((this.features.get(EquipmentFeature.FEATURE_DISTANCE) || this.features
                    .get(EquipmentFeature.FEATURE_SPEED)) && !this.speedStale) {
                WheelRevs wheelRevs = (WheelRevs) this.connection.getCurrentCapability(Capability.CapabilityType.WheelRevs);
                if (wheelRevs != null) {
                    if (this.features.get(EquipmentFeature.FEATURE_DISTANCE)) {
                        if (this.wheelRevsBase == -1L)
                            this.wheelRevsBase = wheelRevs.getWheelRevsData().getAccumWheelRevs();
                        wheelRevs.getWheelRevsData().getWheelRevs();
                        // Revolutions since the baseline are scaled by wheelCircumference / 1000;
                        // for example, 2100 and 50 revolutions give 105.
                        float revs = wheelRevs.getWheelRevsData().getAccumWheelRevs() - this.wheelRevsBase;
                        distance = (int)(wheelCircumference / 1000.0F * revs);
                        this.distance = distance;
                    }
                    if (this.features.get(EquipmentFeature.FEATURE_SPEED)) {
                        // Wheel rpm times circumference times about 6e-5; for example, 300 rpm and
                        // 2100 give about 37.8.
                        speed = wheelRevs.getWheelRevsData().getWheelSpeed().asRevolutionsPerMinute() * wheelCircumference * 5.999999848427251E-5;
                    } else {
                        speed = -1.0D;
                    }
                    // Updated only when wheel data was read, in whole seconds of System.nanoTime.
                    this.lastSpeedUpdateSeconds = System.nanoTime() / 1000000000L;
                } else {
                    speed = -1.0D;
                }
            } else {
                speed = -1.0D;
            }
        } else {
            speed = -1.0D;
        }
        // Outside POWER mode the power feature is used even when powerStale is set; in POWER mode
        // stale power falls through to the branches below.
        if (this.features.get(EquipmentFeature.FEATURE_POWER) && (this.measureMode != MeasureMode.POWER || !this.powerStale)) {
            if (this.measureMode == MeasureMode.CADENCE) {
                if (slopeCoefficient == null) {
                    power = -1;
                } else {
                    // Quadratic in cadence: coefA 0.01, coefB 1 and cadence 90 give 81 + 90 = 171.
                    power = (short)(int)(slopeCoefficient.coefA * Math.pow(cadence, 2.0D) + slopeCoefficient.coefB * cadence);
                }
            } else {
                FenneTro fenneTro = (FenneTro) this.connection.getCurrentCapability(Capability.CapabilityType.FenneTro);
                if (fenneTro != null) {
                    power = (short)(int)fenneTro.getFenneTroData().getInstantaneousPower().asWatts();
                    // In POWER mode the first power value becomes powerBase, and the first
                    // different value calls onStarted once.
                    if (this.measureMode == MeasureMode.POWER)
                        if (this.powerBase == -1.0D) {
                            this.powerBase = power;
                        } else if (this.powerBase != power && !this.spikeFlag) {
                            onStarted();
                            this.spikeFlag = true;
                        }
                } else if (slopeCoefficients != null && speed != -1.0D) {
                    // When there is no sensor power, a cubic in speed is built from the slope
                    // coefficients.
                    power = (short)(int)(slopeCoefficient.coefA * Math.pow(speed, 3.0D) + slopeCoefficient.coefB * Math.pow(speed, 2.0D) + slopeCoefficient.coefC * speed);
                } else {
                    power = -1;
                }
            }
        } else if (this.measureMode == MeasureMode.CADENCE) {
            if (slopeCoefficient == null) {
                power = -1;
            } else {
                power = (short)(int)(slopeCoefficient.coefA * Math.pow(cadence, 2.0D) + slopeCoefficient.coefB * cadence);
            }
        } else if (slopeCoefficients == null || speed == -1.0D) {
            int staleSamples = this.staleSamples;
            if (staleSamples < 3) {
                power = this.lastPower;
                staleSamples++;
                this.staleSamples = staleSamples;
            } else {
                power = -1;
            }
        } else {
            power = (short)(int)(slopeCoefficient.coefA * Math.pow(speed, 3.0D) + slopeCoefficient.coefB * Math.pow(speed, 2.0D) + slopeCoefficient.coefC * speed);
            // Only this branch refreshes lastPower and restarts the stale count.
            this.lastPower = power;
            this.staleSamples = 0;
        }
        // The first argument is always -1, and slope is replaced by -1 when FEATURE_SLOPE is set.
        sendData((short)-1, distance, this.features
                .get(EquipmentFeature.FEATURE_SLOPE) ? -1.0F : slope, heartrate, cadence, (float)speed, power);
    }

    // SensorConnection.Listener............................................................................

    public final void onFirmwareUpdateRequired(final SensorConnection bluetoothLeConnection, final String productName, final String version) {
    }

    @Override
    public final void onSensorConnectionError(final SensorConnection sensorConnection, final HardwareConnectorEnums.SensorConnectionError errCode) {
        // Only a lost BTLE connection is reported, and every other error code is ignored.
        if (errCode == HardwareConnectorEnums.SensorConnectionError.BTLE_CONNECTION_LOST) {
            notifyConnectionLost();
        }
    }

    /**
     * Pairs each supported sensor with a numeric product code, a ProductType and the connector's
     * SensorType; KICKR and BIKE_POWER share the BIKE_POWER sensor type.
     */
    public enum SensorKind {
        BIKE_CADENCE(3, ProductType.GENERIC_BIKE_CADENCE, HardwareConnectorTypes.SensorType.BIKE_CADENCE),
        BIKE_SPEED_CADENCE(1, ProductType.GENERIC_BIKE_SPEED_CADENCE, HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE),
        FOOTPOD(16, ProductType.GENERIC_FOOTPOD, HardwareConnectorTypes.SensorType.FOOTPOD),
        HEARTRATE(2, ProductType.GENERIC_HEARTRATE, HardwareConnectorTypes.SensorType.HEARTRATE),
        KICKR(0, ProductType.WAHOO_KICKR, HardwareConnectorTypes.SensorType.BIKE_POWER),
        BIKE_POWER(14, ProductType.GENERIC_BIKE_POWER, HardwareConnectorTypes.SensorType.BIKE_POWER);

        public final int productCode;
        public final HardwareConnectorTypes.SensorType sensorType;
        public final ProductType productType;

        SensorKind(final int productCode, final ProductType productType, final HardwareConnectorTypes.SensorType sensorType) {
            this.productCode = productCode;
            this.productType = productType;
            this.sensorType = sensorType;
        }
    }
}
