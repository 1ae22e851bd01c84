/*
 * Turns an ANT+ bike speed sensor into an equipment source that publishes speed, distance, an
 * estimated power and cadence. connect() requests the speed channel, and speedAccessReceiver keeps
 * the granted pcc and subscribes a SpeedListener. For a combined sensor when speedOnly is false,
 * it also opens a cadence channel whose events flow through CadenceListener. Both listeners write
 * the public fields here and call updateOutput, which derives power from speed with the selected
 * slope coefficients and publishes everything at once. The state receivers turn channel states
 * into notifyConnected, notifyReady and notifyDisconnected calls guarded by connected, and
 * disconnect closes whichever handles were opened.
 */
package app.fennetro;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;

import app.sensor.SlopeCoefficient;
import equipment.EquipmentListener;

import java.math.BigDecimal;
import java.util.Objects;

public final class BikeSensorDevice extends ZalreToEquipment {

    public static final int TAG;

    /**
     * Written by CadenceListener with each cadence, which it then uses with cadence to suppress
     * repeated zero readings; updateOutput computes and publishes its own local power instead.
     */
    public int power = -1;
    /**
     * Last speed that triggered an update; -1 means none yet, so the first reading differs from it
     * and is processed.
     */
    public float lastSpeed = -1;
    /**
     * Set by SpeedListener on the first reading above zero and cleared by resetDetection.
     */
    public boolean receivedData;

    /**
     * Kept so disconnect can close the plugin access; it stays null unless the combined-sensor
     * cadence request is made.
     */
    public PccReleaseHandle<AntPlusBikeCadencePcc> cadenceHandle;
    public PccReleaseHandle<AntPlusBikeSpeedDistancePcc> speedHandle;

    public int cadence = -1;
    /**
     * Speed in km/h as written by SpeedListener; -1 until the first reading, and any value at or
     * below zero yields power -1 in updateOutput.
     */
    public float speed = -1;

    /**
     * Metres accumulated by SpeedListener from speed and elapsed time, zeroed by resetCounters.
     */
    public int distance;
    /**
     * System.nanoTime of the last processed speed change; -1 means the next change starts a new
     * interval without adding distance.
     */
    public long lastSpeedNanos = -1;

    public final boolean speedOnly;
    public final boolean allowShared;
    /**
     * Granted speed pcc; cleared when the channel dies, and its presence gates reconnection in
     * speedStateReceiver.
     */
    public AntPlusBikeSpeedDistancePcc speedPcc;

    static {
        TAG = 0;
    }

    public BikeSensorDevice(Context context, int deviceId) {
        super(context, deviceId);
        equipmentType = EquipmentType.TYPE_BIKE;

        // Advertises the four measurements that updateOutput publishes.
        features.put(EquipmentFeature.FEATURE_DISTANCE, true);
        features.put(EquipmentFeature.FEATURE_SPEED, true);
        features.put(EquipmentFeature.FEATURE_CADENCE, true);
        features.put(EquipmentFeature.FEATURE_POWER, true);

        // With speedOnly true, speedAccessReceiver never requests the cadence channel, and
        // updateOutput overwrites cadence with -1 whenever slope coefficients exist.
        speedOnly = true;
        allowShared = false;
        isInitialized = true;
    }

    /**
     * Subscribes to cadence only on SUCCESS and only while connected is false. Other
     * results are ignored.
     */
    public final AntPluginPcc.IPluginAccessResultReceiver cadenceAccessReceiver = new AntPluginPcc.IPluginAccessResultReceiver() {
        @Override
        public final void onResultReceived(AntPluginPcc result, RequestAccessResult errorCode, DeviceState deviceState) {
            // This receiver is passed to AntPlusBikeCadencePcc.requestAccess, so the result is
            // cast to that type.
            AntPlusBikeCadencePcc cadencePcc = (AntPlusBikeCadencePcc) result;
            Objects.toString(errorCode);
            Objects.toString(errorCode);
            switch (errorCode) {
                case SUCCESS:
                    if (!connected) {
                        // Each cadence event goes to CadenceListener, which writes cadence and
                        // calls updateOutput.
                        cadencePcc.subscribeCalculatedCadenceEvent(new CadenceListener(BikeSensorDevice.this));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Serves as the state receiver for the cadence request in speedAccessReceiver, and switches on
     * the raw ordinal of the state.
     */
    public final AntPluginPcc.IDeviceStateChangeReceiver deviceStateReceiver = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public final void onDeviceStateChange(DeviceState newDeviceState) {
            Objects.toString(newDeviceState);
            switch (newDeviceState.ordinal()) {
                case 0:
                    if (connected) {
                        notifyDisconnected();
                        // Ordinal 0 drops speedPcc only when currently connected, whereas
                        // speedStateReceiver clears it regardless.
                        speedPcc = null;
                    }
                    break;
                case 2:
                    if (connected) {
                        notifyDisconnected();
                    }
                    break;
                case 3:
                    // Unlike the TRACKING branch in speedStateReceiver, ordinal 3 reconnects
                    // without checking that speedPcc is set.
                    if (!connected) {
                        notifyConnected();
                        notifyReady();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the result of the speed request made in connect, and is where the optional cadence
     * request is started.
     */
    public final AntPluginPcc.IPluginAccessResultReceiver speedAccessReceiver = new AntPluginPcc.IPluginAccessResultReceiver() {
        @Override
        public final void onResultReceived(AntPluginPcc result, RequestAccessResult errorCode, DeviceState deviceState) {
            AntPlusBikeSpeedDistancePcc speedDistancePcc = (AntPlusBikeSpeedDistancePcc) result;
            // Branches on ordinal. Only case 0 stores the pcc and subscribes, while 9 and 4 just
            // report to listener when it is set.
            switch (errorCode.ordinal()) {
                case 0:
                    speedPcc = speedDistancePcc;
                    // Connected and ready are announced before the subscription, so listeners see
                    // the device ready before any speed is delivered.
                    notifyConnected();
                    notifyReady();
                    // The receiver gets the wheel circumference divided by 1000, e.g. 2096 becomes
                    // 2.096, which the plugin uses to turn wheel revolutions into speed.
                    speedPcc.subscribeCalculatedSpeedEvent(new SpeedListener(BikeSensorDevice.this, BigDecimal.valueOf(wheelCircumference / 1000f)));
                    if (!speedOnly && speedPcc.isSpeedAndCadenceCombinedSensor()) {
                        Context context = BikeSensorDevice.this.context;
                        AntPluginPcc.IPluginAccessResultReceiver cadenceAccessListener = cadenceAccessReceiver;
                        AntPluginPcc.IDeviceStateChangeReceiver cadenceStateListener = deviceStateReceiver;
                        // Requests the cadence side of the same device number with the
                        // combined-sensor argument true; the handle is kept for disconnect.
                        cadenceHandle = AntPlusBikeCadencePcc.requestAccess(context, deviceNumber, 0, true, cadenceAccessListener, cadenceStateListener);
                    }
                    break;
                case 9:
                    if (listener != null) {
                        ((EquipmentListener) listener).onClearConnectionRequested();
                    }
                    break;
                case 4:
                    if (listener != null) {
                        String missingDependencyName = AntPluginPcc.getMissingDependencyName();
                        String missingDependencyPackageName = AntPluginPcc.getMissingDependencyPackageName();
                        ((EquipmentListener) listener).onDependencyMissing(missingDependencyName, missingDependencyPackageName);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * State receiver for the speed request made in connect; it matches enum constants rather than
     * ordinals.
     */
    public final AntPluginPcc.IDeviceStateChangeReceiver speedStateReceiver = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public final void onDeviceStateChange(DeviceState newDeviceState) {
            switch (newDeviceState) {
                // The reference is dropped and the device is marked disconnected; speedHandle stays
                // open until disconnect.
                case DEAD:
                    if (connected) {
                        notifyDisconnected();
                    }
                    speedPcc = null;
                    break;
                case SEARCHING:
                    // SEARCHING keeps speedPcc, so a later TRACKING can announce the connection
                    // again.
                    if (connected) {
                        notifyDisconnected();
                    }
                    break;
                case TRACKING:
                    // Once DEAD has cleared speedPcc, TRACKING alone does not reconnect; a new
                    // successful access result is needed first.
                    if (!connected && speedPcc != null) {
                        notifyConnected();
                        notifyReady();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public final void resetDetection() {
        // SpeedListener sets it again on the next reading above zero.
        receivedData = false;
    }

    /**
     * Power is coefA·v³ + coefB·v² + coefC·v at speed v, using the coefficient set at slopeIndex.
     * Example: coefA 0.01, coefB 0.1 and coefC 2 at v 20 give 80 + 40 + 40 = 160.
     */
    public final void updateOutput() {
        short power;

        if (slopeCoefficients != null && !slopeCoefficients.isEmpty()) {
            SlopeCoefficient coefficient = slopeCoefficients.get(slopeIndex);
            if (speed > 0) {
                // The short cast drops any fraction, e.g. 160.9 becomes 160.
                power = (short) (coefficient.coefA * Math.pow(speed, 3) + coefficient.coefB * Math.pow(speed, 2) + coefficient.coefC * speed);
            } else {
                // A speed of zero or -1 gives power -1, which also marks the device idle below.
                power = -1;
            }

            if (speedOnly) {
                cadence = -1;
            }
        } else {
            // Without coefficients there is no power estimate, and cadence is left as received.
            power = -1;
        }

        idle = false;
        // Idle is recomputed on every call: a power of zero or -1 sets it.
        if (power <= 0) idle = true;
        // Distance, cadence, speed and power go out on every call; the other positions are passed
        // as -1.
        publishData((short) -1, distance, -1.0F, -1, cadence, speed, power);
    }

    @Override
    public final void resetCounters() {
        distance = 0;
        // Resetting the timestamp keeps SpeedListener from adding distance for the gap between the
        // reset and the next reading.
        lastSpeedNanos = -1;
    }

    @Override
    public final void connect() {
        // Results arrive in speedAccessReceiver and state changes in speedStateReceiver; 0 is the
        // search proximity threshold, and allowShared is passed as the boolean argument.
        speedHandle = AntPlusBikeSpeedDistancePcc.requestAccess(context, deviceNumber, 0, allowShared, speedAccessReceiver, speedStateReceiver);
    }

    @Override
    public final void disconnect() {
        // The superclass runs first, then both plugin handles are closed; a handle that was never
        // requested is null and skipped.
        super.disconnect();
        if (cadenceHandle != null) {
            cadenceHandle.close();
        }

        if (speedHandle != null) {
            speedHandle.close();
        }

    }
}
