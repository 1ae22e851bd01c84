/*
 * Heart-rate strap equipment with heart-rate and cadence features and no equipment type. Each
 * heart-rate event clears heartRateStale and publishes a reading, and publishing starts the base
 * poller whenever isPolling reports false. Each poll tick compares the sample time of the current
 * heart-rate data with the time from the previous tick. An unchanged time marks the reading stale,
 * and the tick then stops the poller and publishes again. The base class therefore sends heart
 * rate as -1 until the next event clears the flag.
 */
package app.equipment.discovery3;

import android.content.Context;

import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.util.Objects;

public final class HeartrateEquipment extends BikeSensorEquipment implements HardwareConnector.Listener {

    // ======================================================================
    // HeartrateEquipment CLASS
    // ======================================================================

    public final HeartrateListener heartrateListener;

    public HeartrateEquipment(final Context context, final ConnectionParams connectionParams) {
        super(context, connectionParams);
        this.heartrateListener = new HeartrateListener();
        Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");
        // The connector gets this object as listener, so capability and state callbacks arrive
        // here.
        this.hardwareConnector = new HardwareConnector(context, this);
        this.equipmentType = EquipmentType.TYPE_NONE;
        this.features.put(EquipmentFeature.FEATURE_HEART_RATE, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_CADENCE, Boolean.TRUE);
    }

    @Override
    public final void onPollTick() {
        Heartrate heartrate = null;
        if (this.connection != null)
            heartrate = (Heartrate)this.connection.getCurrentCapability(Capability.CapabilityType.Heartrate);
        // Times are compared only while the reading is not yet stale, and a missing capability
        // leaves the flag and the stored time unchanged.
        if (heartrate != null &
                !this.heartRateStale) {
            Capability.Data heartrateData = heartrate.getHeartrateData();
            // The same sample time on two ticks in a row, for example 42000 and 42000, means no
            // new sample arrived.
            if (this.lastSampleTimeMs == heartrateData.getTime().asMs())
                this.heartRateStale = true;
            this.lastSampleTimeMs = heartrateData.getTime().asMs();
        }
        // While stale, every tick stops the poller and publishes, and that publishReading starts
        // the poller again when isPolling reports false.
        if (this.poller != null && this.heartRateStale) {
            this.poller.stop();
            publishReading();
        }
    }

    @Override
    public final void publishReading() {
        // Started lazily on the first published reading rather than at connection time.
        if (this.poller != null &&
                !this.poller.isPolling())
            this.poller.start();
        super.publishReading();
    }

    @Override
    public final void onHardwareConnectorStateChanged(final HardwareConnectorTypes.NetworkType networkType, final HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
    }

    @Override
    public final void onNewCapabilityDetected(final SensorConnection sensorConnection, final Capability.CapabilityType capabilityType) {
        Objects.toString(capabilityType);
        if (capabilityType == Capability.CapabilityType.Heartrate) {
            Heartrate heartrate = null;
            // Returns no listener before attachConnection has stored the connection, so a
            // capability reported earlier is skipped.
            if (this.connection != null)
                heartrate = (Heartrate)this.connection.getCurrentCapability(Capability.CapabilityType.Heartrate);
            if (heartrate != null)
                heartrate.addListener(this.heartrateListener);
        }
    }

    @Override
    public final void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        // Only CONNECTED is handled; other states leave the stored connection as it is.
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            this.attachConnection(sensorConnection);
        }
    }

    private final class HeartrateListener implements Heartrate.Listener {
        private HeartrateListener() {
            super();
        }

        @Override
        public final void onHeartrateData(final Heartrate.Data data) {
            HeartrateEquipment.this.heartRateStale = false;
            HeartrateEquipment.this.publishReading();
        }

        public final void onHeartrateDataReset() {
        }
    }
}
