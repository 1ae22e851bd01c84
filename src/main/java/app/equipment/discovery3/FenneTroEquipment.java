/*
 * Power-sensor equipment in POWER measure mode with distance, speed, cadence and power features.
 * Each FenneTro data event publishes a reading. publishReading first decides from the data's time
 * and wattage whether power has gone stale, then defers to the base class. The data listener is
 * added when the connector reports the FenneTro capability.
 */
package app.equipment.discovery3;

import android.content.Context;

import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.FenneTro;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.util.Objects;

public final class FenneTroEquipment extends BikeSensorEquipment implements HardwareConnector.Listener {

    // ======================================================================
    // FENNETRO CLASS
    // ======================================================================

    public final FenneTroListener powerListener;

    public FenneTroEquipment(final Context context, final ConnectionParams connectionParams) {
        super(context, connectionParams);
        this.powerListener = new FenneTroListener();
        Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");
        // The connector gets this object as listener, so capability and state callbacks arrive
        // here.
        this.hardwareConnector = new HardwareConnector(context, this);
        this.equipmentType = EquipmentType.TYPE_BIKE;
        this.features.put(EquipmentFeature.FEATURE_DISTANCE, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_SPEED, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_CADENCE, Boolean.TRUE);
        this.features.put(EquipmentFeature.FEATURE_POWER, Boolean.TRUE);
        // POWER mode makes the base class fire onStarted on a power change and use the stale
        // fallback when power stops.
        this.measureMode = MeasureMode.POWER;
        this.bikeSensor = true;
    }

    @Override
    public final void publishReading() {
        // Cleared on every call, so power counts as stale only while the check below holds.
        this.powerStale = false;
        final FenneTro fenneTro = getFenneTro();
        if (fenneTro != null) {
            final FenneTro.Data data = fenneTro.getFenneTroData();
            if (data != null) {
                // lastSampleTimeMs holds the time of the first zero-watt sample. Zero at 10000 ms
                // and again at 10500 is not stale, but zero at 11000 is stale.
                if (this.lastSampleTimeMs != 0 && data.getTimeMs() >= this.lastSampleTimeMs + 1000l) {
                    this.powerStale = true;
                }
                if (data.getPowerWatts() == 0.0 && this.lastSampleTimeMs == 0) {
                    this.lastSampleTimeMs = data.getTimeMs();
                }
                // Any positive power clears the zero-watt start time, so the next zero reading
                // starts a new one-second window.
                if (this.lastSampleTimeMs != 0 && data.getPowerWatts() > 0.0) {
                    this.lastSampleTimeMs = 0;
                }
            }
        }
        super.publishReading();
    }

    @Override
    public final void onHardwareConnectorStateChanged(final HardwareConnectorTypes.NetworkType networkType, final HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
    }

    @Override
    public final void onNewCapabilityDetected(final SensorConnection sensorConnection, final Capability.CapabilityType capabilityType) {
        Objects.toString(capabilityType);
        if (capabilityType == Capability.CapabilityType.FenneTro) {
            // getFenneTro returns null until attachConnection has run, so a capability reported
            // before CONNECTED adds no listener.
            FenneTro fenneTro = getFenneTro();
            if (fenneTro != null)
                fenneTro.addListener(this.powerListener);
        }
    }

    @Override
    public final void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        // Only CONNECTED is handled; other states leave the stored connection as it is.
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            this.attachConnection(sensorConnection);
        }
    }

    private final class FenneTroListener implements FenneTro.Listener {
        // FenneTro.Listener................................................................

        @Override
        public final void onFenneTroData(final FenneTro.Data data) {
            Objects.toString(data);
            FenneTroEquipment.this.powerStale = false;
            FenneTroEquipment.this.publishReading();
        }
    }
}
