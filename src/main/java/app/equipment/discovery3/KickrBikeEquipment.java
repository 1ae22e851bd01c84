/*
 * Drives a trainer through the connector's Kickr capability and decides from its readings whether
 * the rider has stopped. The constructor registers this object as the HardwareConnector listener;
 * when a sensor connection reports CONNECTED, attachConnection pushes simulation settings and
 * wheel circumference. Slope, resistance and erg targets go out through the Kickr capability of
 * the current connection and are dropped when there is none. FenneTro data callbacks and stalled
 * poll ticks both call publishReading, which sets stopped from unchanged wheel revolutions or,
 * without a wheel-revs capability, from a second of zero power, before passing to the base class.
 */
package app.equipment.discovery3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalrilia.equipment.Equipment;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.FenneTro;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.Features;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class KickrBikeEquipment extends BikeSensorEquipment implements HardwareConnector.Listener {
    // Moves the target slope one unit toward the requested slope and sends it.
    public static final class SlopeHandler extends Handler {
        /**
         * Held weakly, so a message still queued on this handler does not by itself keep the
         * equipment object reachable.
         */
        public WeakReference<KickrBikeEquipment> owner;

        @Override
        public final void handleMessage(Message msg) {
            // The step direction follows only the sign of slope, and the clamp stops it
            // from overshooting. Example: requested -2.5 from 0 gives -1, -2, then -2.5. A target
            // above a non-negative request steps up once, then clamps straight down to the
            // request.
            KickrBikeEquipment ke = SlopeHandler.this.owner.get();
            if (ke.slope < 0.0f) {
                ke.targetSlope -= 1;
                if (ke.targetSlope < ((double) ke.slope)) {
                    ke.targetSlope = ke.slope;
                }
            } else {
                ke.targetSlope += 1;
                if (ke.targetSlope > ((double) ke.slope)) {
                    ke.targetSlope = ke.slope;
                }
            }
            ke.sendSlope();
        }
    }

    /**
     * Registered by onNewCapabilityDetected once the FenneTro capability appears; every data
     * callback triggers a full publishReading pass.
     */
    private class FenneTroListener implements FenneTro.Listener {
        private FenneTroListener() {
        }

        @Override
        public final void onFenneTroData(FenneTro.Data data) {
            Objects.toString(data);
            KickrBikeEquipment.this.publishReading();
        }
    }
    /**
     * Wheel revolution count seen at the previous publishReading. It starts at -1, so a first
     * non-negative count reads as a change and resets stallCount.
     */
    public long lastAccumRevs;
    public final FenneTroListener fenneTroListener;
    /**
     * Set once a WheelRevs capability is detected and never cleared here; while it is true,
     * publishReading skips the zero-power stop rule.
     */
    public boolean wheelRevsDetected;
    /**
     * Counts consecutive publishReading calls with an unchanged wheel revolution count; reaching
     * 12 marks the rider stopped.
     */
    public int stallCount = 0;
    /**
     * Copy of connection, taken in attachConnection and used there to reach the Kickr capability.
     */
    public SensorConnection connection2;
    /**
     * Slope chosen for the trainer: setFeatureValue sets it directly, and SlopeHandler moves it
     * one unit per message toward slope.
     */
    public double targetSlope;
    /** The simulation's air resistance (kg/m) and rolling resistance coefficient. */
    public float windResistance = 0.51f;
    public float crr = 0.004f;

    public KickrBikeEquipment(Context context, ConnectionParams params) {
        super(context, params);
        new SlopeHandler().owner = new WeakReference<>(this);
        this.lastAccumRevs = -1;
        this.fenneTroListener = new FenneTroListener();
        Features.disable("d7d8f715-ea3b-49ac-b4d0-34df03971bad");
        this.hardwareConnector = new HardwareConnector(this.context, this);
        this.equipmentType = Equipment.EquipmentType.TYPE_BIKE;
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_SLOPE, true);
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_POWER, true);
        this.features.put(Equipment.EquipmentFeature.FEATURE_DISTANCE, true);
        this.features.put(Equipment.EquipmentFeature.FEATURE_POWER, true);
        this.features.put(Equipment.EquipmentFeature.FEATURE_CADENCE, true);
        this.ready = true;
        this.measureMode = MeasureMode.POWER;
    }

    @Override
    public final void setFeatureValue(Equipment.EquipmentFeature feature, float value) {
        // Base handling runs first. Then, for slope only and only when currentSlope differs from
        // slope, targetSlope jumps straight to slope and is sent in one step rather than through
        // SlopeHandler.
        super.setFeatureValue(feature, value);
        if (feature == Equipment.EquipmentFeature.FEATURE_SLOPE && this.currentSlope != this.slope) {
            this.targetSlope = this.slope;
            sendSlope();
        }
    }

    @Override
    public final void setResistance(float resistance) {
        // Clamped to 0..1, so 1.3 is sent as 1.0 and -0.2 as 0.0. With no connection or no Kickr
        // capability, the value is dropped without error.
        if (resistance > 1.0f) {
            resistance = 1.0f;
        }
        if (resistance < 0.0f) {
            resistance = 0.0f;
        }
        Kickr kickr = null;
        if (this.connection != null) {
            kickr = (Kickr) this.connection.getCurrentCapability(CapabilityType.Kickr);
        }
        if (kickr != null) {
            kickr.sendSetResistanceMode(resistance);
        }
    }

    public final void setErgTarget(float ergTarget) {
        Kickr kickr = null;
        if (this.connection != null) {
            kickr = (Kickr) this.connection.getCurrentCapability(CapabilityType.Kickr);
        }
        if (kickr != null) {
            // The cast truncates toward zero, so an erg target of 249.9 is sent as 249.
            kickr.sendSetErgMode((int) ergTarget);
        }
    }

    @Override
    public final void onPollTick() {
        WheelRevs wheelRevs = getWheelRevs2();

        WheelRevs.Data data;
        // Two consecutive ticks that see the same wheel-revs timestamp mark the data stalled. The
        // flag stays true here, so later ticks skip the read, stop the poller and publish once
        // more.
        if (wheelRevs != null && !this.wheelRevsStalled) {
            data = wheelRevs.getWheelRevsData();
            if (this.lastWheelTimeMs == data.getTime().asMs()) {
                this.wheelRevsStalled = true;
            }
            this.lastWheelTimeMs = data.getTime().asMs();
        }
        if (this.poller != null && this.wheelRevsStalled) {
            this.poller.stop();
            publishReading();
        }
    }

    @Override
    public final void attachConnection(SensorConnection connection) {
        super.attachConnection(connection);
        this.connection2 = this.connection;
        // Each attach sends simulation mode with windResistance, targetGrade and crr, then the
        // wheel circumference; without a Kickr capability nothing is sent.
        Kickr kickr = (Kickr) this.connection2.getCurrentCapability(CapabilityType.Kickr);
        if (kickr != null) {
            kickr.sendSetSimMode(this.windResistance, this.targetGrade, this.crr);
            kickr.sendSetWheelCircumference(this.wheelCircumference);
        }
    }

    @Override
    public final void publishReading() {
        // Reset on every call, so stopped reflects only the checks made in this pass.
        this.stopped = false;
        FenneTro fenneTro;
        WheelRevs wheelRevs = getWheelRevs2();
        if (wheelRevs != null) {
            WheelRevs.Data wheelRevsData = wheelRevs.getWheelRevsData();
            wheelRevsData.getAccumWheelRevs();
            // Example: after a count of 100, further readings of 100 raise stallCount to 1, 2 and
            // so on, and the twelfth repeat sets stopped; any new count puts stallCount back to 0.
            if (wheelRevsData.getAccumWheelRevs() != this.lastAccumRevs) {
                this.stallCount = 0;
            } else {
                // wheel revs unchanged for 12 readings in a row: treat as stopped
                int i = this.stallCount + 1;
                this.stallCount = i;
                if(i >= 12) {
                    this.stopped = true;
                }
            }
            this.lastAccumRevs = wheelRevsData.getAccumWheelRevs();
        }
        fenneTro = getFenneTro();
        if (fenneTro != null) {
            com.ralrevio.connector.capabilities.FenneTro.Data data = fenneTro.getFenneTroData();
            data.getInstantaneousPower().asWatts();
            long mark = this.lastSampleTimeMs;
            // The zero-power rule applies only without a WheelRevs capability; lastSampleTimeMs
            // holds the time power first read 0, and 0 means unset. Example: 0 W at 5000 ms sets
            // the mark, a reading at 6000 ms or later sets stopped, and a positive reading clears
            // the mark.
            if(!this.wheelRevsDetected && mark != 0 && data.getTime().asMs() >= this.lastSampleTimeMs + 1000L) {
                this.stopped = true; // zero power for at least a second
            }
            if(!this.wheelRevsDetected && data.getInstantaneousPower().asWatts() == 0 && this.lastSampleTimeMs == 0L) { // mark the start of zero power
                mark = data.getTime().asMs();
                this.lastSampleTimeMs = mark;
            }
            if(!this.wheelRevsDetected && mark != 0 && data.getInstantaneousPower().asWatts() > 0) {
                this.lastSampleTimeMs = 0L; // power resumed, clear the zero-power mark
            }
        }
        super.publishReading();
    }

    @Override
    public final void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
    }

    @Override
    public final void onNewCapabilityDetected(SensorConnection sensorConnection, CapabilityType capabilityType) {
        Objects.toString(capabilityType);
        // A FenneTro capability gets the data listener, so its data starts driving publishReading;
        // a WheelRevs capability turns off the zero-power stop rule.
        if (capabilityType == CapabilityType.FenneTro) {
            FenneTro fenneTro = getFenneTro();
            if (fenneTro != null)
                fenneTro.addListener(this.fenneTroListener);
        }
        if (capabilityType == CapabilityType.WheelRevs) {
            this.wheelRevsDetected = true;
        }
    }

    @Override
    public final void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        // Only the CONNECTED state is acted on; every other state change is ignored.
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            attachConnection(sensorConnection);
        }
    }

    public final void sendSlope() {
        // Divided by 100 before sending, so a targetSlope of 5 goes out as 0.05.
        float scaledSlope = (float) (this.targetSlope / 100.0d);
        Kickr kickr = null;
        if (this.connection != null) {
            kickr = (Kickr) this.connection.getCurrentCapability(CapabilityType.Kickr);
        }
        if (kickr != null) {
            // A send failure is logged and swallowed, so callers such as setFeatureValue and
            // SlopeHandler carry on normally.
            try {
                kickr.sendSetSimModeGrade(scaledSlope);
            } catch (Exception e) {
                Log.e("KICKRSLOPE", "Can't send slope, value is" + scaledSlope);
            }
        }
    }
}
