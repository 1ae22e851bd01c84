/*
 * Connects to an ANT+ bike cadence sensor through the ANT+ plugin and turns its readings into
 * published bike data with an estimated power. connect requests the cadence plugin. On success,
 * accessReceiver stores the plugin, notifies, and subscribes CadenceReceiver, plus
 * RawCadenceReceiver in raw mode; for a combined sensor it instead makes a second speed request,
 * whose receiver subscribes SpeedReceiver. Those receivers write the shared current and last
 * fields on this object and call publishValues, which derives power from slope coefficients and
 * publishes. stateReceiver mirrors link states into connect notifications, and disconnect closes
 * both release handles.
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
import com.jalrilia.equipment.EquipmentMapper;
import equipment.EquipmentListener;
import app.sensor.SlopeCoefficient;

import java.math.BigDecimal;
import java.util.Objects;

public final class BikeCadenceEquipment extends ZalreToEquipment {

    public static final int TAG = 0;

    /**
     * Set only by a successful access while connected is false, and cleared when the device goes
     * DEAD; the subscriptions go through it.
     */
    public AntPlusBikeCadencePcc cadencePcc = null;
    public boolean rawDataEnabled = false;
    public boolean combinedSensor = false;

    /**
     * A value of -1 means no sample yet: lastRawTimestamp lets RawCadenceReceiver seed itself, and
     * lastCadence and lastSpeed make the first reading differ so that it publishes.
     */
    public long lastRawTimestamp = -1L;
    public int lastCadence = -1;
    public float lastSpeed = -1;

    /**
     * These are the latest values that publishValues reads, -1 until the first event; in raw mode
     * publishValues forces currentSpeed back to -1.
     */
    public int currentCadence =-1;
    public float currentSpeed = -1;

    /**
     * lastSpeedTimestamp holds System.nanoTime of the last changed speed, distanceAccumulator
     * holds whole metres added by SpeedReceiver, and rolloverFlag, once RawCadenceReceiver sets
     * it, blocks further onCadenceRise calls until resetDetection.
     */
    public long lastSpeedTimestamp = -1L;
    public int distanceAccumulator = 0;
    public boolean rolloverFlag = false;

    /**
     * Kept so that disconnect can close them; the speed handle stays null unless the
     * combined-sensor path ran.
     */
    public PccReleaseHandle<AntPlusBikeCadencePcc> cadenceReleaseHandle = null;
    public PccReleaseHandle<AntPlusBikeSpeedDistancePcc> speedReleaseHandle = null;

    public final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeCadencePcc> accessReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<>() {
                @Override
                public final void onResultReceived(AntPlusBikeCadencePcc bikeCadencePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {

                    Objects.toString(requestAccessResult);
                    Objects.toString(requestAccessResult);

                    // DEPENDENCY_NOT_INSTALLED and ADAPTER_NOT_DETECTED reach the listener only
                    // when one is set; any other non-success result is dropped without a report.
                    switch (requestAccessResult) {
                        case DEPENDENCY_NOT_INSTALLED:
                            EquipmentMapper dependencyMapper = listener;
                            if (dependencyMapper != null) {
                                String missingDependencyName = AntPluginPcc.getMissingDependencyName();
                                String missingDependencyPackageName = AntPluginPcc.getMissingDependencyPackageName();
                                ((EquipmentListener) dependencyMapper).onDependencyMissing(missingDependencyName, missingDependencyPackageName);
                                break;
                            }
                            break;
                        case ADAPTER_NOT_DETECTED:
                            EquipmentMapper adapterMapper = listener;
                            if (adapterMapper != null) {
                                ((EquipmentListener) adapterMapper).onAdapterNotDetected();
                                break;
                            }
                            break;
                        case SUCCESS:

                            // success
                            if (!connected) {

                                // The block runs only while connected is false, so a SUCCESS that
                                // arrives while already connected stores nothing and subscribes
                                // nothing.
                                cadencePcc = bikeCadencePcc;
                                notifyConnected();
                                notifyReady();

                                // get calculated cadence
                                cadencePcc.subscribeCalculatedCadenceEvent(new CadenceReceiver(BikeCadenceEquipment.this));

                                // get raw cadence packages
                                if (rawDataEnabled) {
                                    // Raw mode adds the raw packet stream on top of calculated
                                    // cadence. Speed is requested only outside raw mode, when the
                                    // plugin reports a combined sensor, for the same deviceNumber.
                                    cadencePcc.subscribeRawCadenceDataEvent(new RawCadenceReceiver(BikeCadenceEquipment.this));
                                }

                                // only combined sensors have speed
                                if (!rawDataEnabled && cadencePcc.isSpeedAndCadenceCombinedSensor()) {
                                    //check speed sensor
                                    speedReleaseHandle = AntPlusBikeSpeedDistancePcc.requestAccess(context, deviceNumber, 0, true, speedAccessReceiver, speedStateReceiver);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    public final AntPluginPcc.IDeviceStateChangeReceiver stateReceiver = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public final void onDeviceStateChange(DeviceState deviceState) {
            Objects.toString(deviceState);
            // Each branch acts only on a change. DEAD and SEARCHING notify a disconnect only if
            // connected, and only DEAD drops cadencePcc, so after SEARCHING the plugin is kept for
            // a later TRACKING, which re-notifies connected and ready.
            switch (deviceState) {
                case DEAD:
                    if (connected) {
                        notifyDisconnected();
                        cadencePcc = null;
                        break;
                    }
                    break;
                case SEARCHING:
                    if (connected) {
                        notifyDisconnected();
                        break;
                    }
                    break;
                case TRACKING:
                    if (!connected) {
                        notifyConnected();
                        notifyReady();
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // access receiver for the speed part of combined sensors
    public final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikeSpeedDistancePcc> speedAccessReceiver = new AntPluginPcc.IPluginAccessResultReceiver<>() {
        @Override
        public final void onResultReceived(AntPlusBikeSpeedDistancePcc bikeSpeedDistancePcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {
            // Only SUCCESS subscribes. The float quotient is widened to double, so the BigDecimal
            // carries float rounding: for example, 2096 gives about 2.0959999 rather than exactly
            // 2.096.
            switch (requestAccessResult) {
                case SUCCESS:

                    // wheel circumference scaled down by 1000
                    BigDecimal wheelSize = BigDecimal.valueOf(wheelCircumference / 1000.0F);
                    bikeSpeedDistancePcc.subscribeCalculatedSpeedEvent(new SpeedReceiver(BikeCadenceEquipment.this, wheelSize));
                    break;
                default:
                    break;
            }
        }
    };

    // state receiver for speed sensor
    public final AntPluginPcc.IDeviceStateChangeReceiver speedStateReceiver = new AntPluginPcc.IDeviceStateChangeReceiver() {
        @Override
        public final void onDeviceStateChange(DeviceState deviceState) {
            switch (deviceState) {
                case DEAD:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * rawDataEnabled enables raw cadence mode, combinedSensor says the sensor is a combined speed and cadence sensor (passed to the plugin on connect).
     */
    public BikeCadenceEquipment(Context context, int deviceNumber, boolean rawDataEnabled, boolean combinedSensor) {
        super(context, deviceNumber);

        equipmentType = EquipmentType.TYPE_BIKE;

        // Power is advertised although the sensor measures none; publishValues estimates it from
        // slope coefficients.
        features.put(EquipmentFeature.FEATURE_DISTANCE, true);
        features.put(EquipmentFeature.FEATURE_SPEED, true);
        features.put(EquipmentFeature.FEATURE_CADENCE, true);
        features.put(EquipmentFeature.FEATURE_POWER, true);

        this.rawDataEnabled = rawDataEnabled;
        this.combinedSensor = combinedSensor;

        // Set last, after the features and mode flags are in place.
        isInitialized = true;
    }

    @Override
    public final void connect() {

        // combinedSensor goes to the plugin request; the result arrives later in accessReceiver,
        // and link changes arrive in stateReceiver.
        cadenceReleaseHandle = AntPlusBikeCadencePcc.requestAccess(context, deviceNumber, 0, combinedSensor, accessReceiver, stateReceiver);
    }

    @Override
    public final void resetCounters() {
        // Clears distance and both timestamps, so the next speed sample restarts timing without
        // adding distance and the next raw packet re-seeds; cadence and speed values are kept.
        lastRawTimestamp = -1L;
        distanceAccumulator = 0;
        lastSpeedTimestamp = -1L;
    }

    @Override
    public final void resetDetection() {
        // Detection resets only in raw mode; clearing both fields lets RawCadenceReceiver seed
        // again and fire onCadenceRise once more.
        if (rawDataEnabled) {
            lastRawTimestamp = -1L;
            rolloverFlag = false;
        }
    }

    @Override
    public final void disconnect() {
        // super marks the equipment disconnected and notifies first; a handle that was never
        // requested is still null and is skipped.
        super.disconnect();

        if (cadenceReleaseHandle != null) {
            cadenceReleaseHandle.close();
        }
        if (speedReleaseHandle != null) {
            speedReleaseHandle.close();
        }
    }

    public final void publishValues() {
        // Stays -1 when no coefficients are loaded, so power is reported as unknown.
        short power = -1;

        if (slopeCoefficients != null && !slopeCoefficients.isEmpty()) {
            // A fit whose slope range holds currentSlope is preferred; only when none matches does
            // the fallback use slopeIndex.
            SlopeCoefficient coefficients = findCoefficient(currentSlope);
            // The speed branch evaluates coefA·v³ + coefB·v² + coefC·v on currentSpeed in km/h, as
            // SpeedReceiver stores it, without checking for -1.
            if (coefficients != null) {
                // use cubic regressions for compensation
                if (rawDataEnabled) {
                    // use cadence values
                    currentSpeed = -1;
                    // Raw mode uses a quadratic in cadence with no constant term: for example,
                    // coefA 0.02 and coefB 1.5 at 90 rpm give 162 + 135 = 297. A cadence of zero
                    // or below leaves -1, and the short cast truncates fractions.
                    if (currentCadence > 0) {
                        power = (short) (coefficients.coefA * Math.pow(currentCadence, 2) + currentCadence * coefficients.coefB);
                    }
                } else {
                    // use speed values
                    power = (short) (coefficients.coefA * Math.pow(currentSpeed, 3) + coefficients.coefB * Math.pow(currentSpeed, 2) + currentSpeed * coefficients.coefC);
                }
            } else {
                // fallback, use default values
                SlopeCoefficient defaultCoefficient = slopeCoefficients.get(slopeIndex);
                // Same speed polynomial with the default coefficients; slopeIndex
                // must be a valid index into the list. Before the first speed sample currentSpeed
                // is -1, so the polynomial is evaluated at -1. E.g. 0.01, 0.1, 2 at 30 km/h give
                // 270 + 90 + 60 = 420.
                power = (short) (defaultCoefficient.coefA * Math.pow(currentSpeed, 3) + defaultCoefficient.coefB * Math.pow(currentSpeed, 2) + currentSpeed * defaultCoefficient.coefC);
            }
        }

        // Only an exact 0 sets idle; the unknown value -1 leaves it false.
        idle = false;
        if (power == 0) {
            idle = true;
        }

        // Only distance, cadence, speed and power carry values here; the other positions get -1.
        publishData((short) -1, distanceAccumulator, -1.0f, -1, currentCadence, currentSpeed, power);
    }
}
