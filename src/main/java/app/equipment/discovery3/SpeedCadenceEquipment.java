/*
 * Speed and cadence sensor equipment whose measure mode is chosen by the caller and whose readings
 * are driven by a scheduler, not by data events. start schedules a RevsUpdateTask at a fixed
 * one-second rate, beginning at once, and cancels any earlier task first. Each run updates the
 * stale flags and publishes. Power is not a feature here, so the base class derives it from the
 * slope coefficients or repeats the last value.
 */
package app.equipment.discovery3;

import android.content.Context;

import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SpeedCadenceEquipment extends BikeSensorEquipment implements HardwareConnector.Listener {

    // ======================================================================
    // SPEEDCADENCE CLASS
    // ======================================================================

    public final ScheduledExecutorService scheduler;
    public final CrankRevsListener crankListener;
    public final WheelRevsListener wheelListener;

    public ScheduledFuture<?> revsTask;

    public SpeedCadenceEquipment(final Context context, final ConnectionParams connectionParams, final MeasureMode measureMode) {
        super(context, connectionParams);
        // A single thread, so scheduled runs never overlap each other.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.crankListener = new CrankRevsListener();
        this.wheelListener = new WheelRevsListener();
        Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");
        // The connector gets this object as listener, so capability and state callbacks arrive
        // here.
        this.hardwareConnector = new HardwareConnector(context, this);
        this.equipmentType = EquipmentType.TYPE_BIKE;
        this.features.put(EquipmentFeature.FEATURE_DISTANCE, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_SPEED, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_CADENCE, Boolean.TRUE);
        Objects.toString(measureMode);
        this.measureMode = measureMode;
        this.bikeSensor = true;
    }

    @Override
    public final void start() {
        super.start();
        // Cancels the earlier task so that repeated start calls keep just one task scheduled;
        // cancel(true) may interrupt a run in progress.
        if (this.revsTask != null){
            this.revsTask.cancel(true);
            this.revsTask = null;
        }
        // An initial delay of 0 publishes a first reading at once, then one every second.
        this.revsTask = this.scheduler.scheduleAtFixedRate(new RevsUpdateTask(this), 0L, 1L, TimeUnit.SECONDS);
    }

    /**
     * Poll ticks do nothing here, because readings come from RevsUpdateTask.
     */
    @Override
    public final void onPollTick() {
    }

    @Override
    public final void publishReading() {
        super.publishReading();
    }

    @Override
    public final void onHardwareConnectorStateChanged(final HardwareConnectorTypes.NetworkType networkType, final HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
    }

    @Override
    public final void onNewCapabilityDetected(final SensorConnection sensorConnection, final Capability.CapabilityType capabilityType) {
        if (capabilityType == Capability.CapabilityType.CrankRevs) {
            CrankRevs crankRevs = null;
            // Returns no listener before attachConnection has stored the connection, so a
            // capability reported earlier is skipped.
            if (this.connection != null)
                crankRevs = (CrankRevs)this.connection.getCurrentCapability(Capability.CapabilityType.CrankRevs);
            if (crankRevs != null)
                crankRevs.addListener(this.crankListener);
        }
        if (capabilityType == Capability.CapabilityType.WheelRevs) {
            WheelRevs wheelRevs = getWheelRevs2();
            if (wheelRevs != null)
                wheelRevs.addListener(this.wheelListener);
        }
    }

    @Override
    public final void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        // Only CONNECTED is handled; other states leave the stored connection as it is.
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            this.attachConnection(sensorConnection);
        }
    }
}
