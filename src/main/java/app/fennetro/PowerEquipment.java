/*
 * Connects to an ANT+ bike power meter and republishes its power and pedal balance. connect
 * requests plugin access. On success, accessReceiver stores the plugin, notifies connected and
 * ready, and subscribes five event listeners that write the shared fields. staleCheckTask runs on
 * a Handler and reposts itself every staleTimeoutMs; when lastUpdateTime is older than that
 * timeout, it forces power and balance to 0 and publishes. stateReceiver maps link states to
 * connect notifications, and disconnect closes the release handle.
 */
package app.fennetro;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;
import com.jalrilia.equipment.EquipmentMapper;
import equipment.EquipmentListener;

import java.util.Objects;

public final class PowerEquipment extends ZalreToEquipment {

    public static final int TAG = 0;

    /**
     * Set on every successful access and cleared when the device goes DEAD.
     */
    public AntPlusBikePowerPcc powerPcc = null;

    public PccReleaseHandle<AntPlusBikePowerPcc> powerReleaseHandle = null;

    /**
     * A value of -1 means no sample yet; both resetCounters and resetDetection return
     * lastPowerTimestamp to it.
     */
    public long lastPowerTimestamp = -1L;
    public int cadence = -1;
    public int power = -1;
    public short balance = -1;
    public long lastEventTimestamp = -1L;

    public boolean dataReceived = false;
    public boolean flag;

    public final AntPluginPcc.IPluginAccessResultReceiver<AntPlusBikePowerPcc> accessReceiver =
            new AntPluginPcc.IPluginAccessResultReceiver<>() {
                @Override
                public final void onResultReceived(AntPlusBikePowerPcc zalreToFenneTroPcc, RequestAccessResult requestAccessResult, DeviceState deviceState) {

                    Objects.toString(requestAccessResult);

                    // Failures reach the listener only when one is set, and the cast requires it
                    // to implement EquipmentListener.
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
                            powerPcc = zalreToFenneTroPcc;

                            // Unlike the cadence equipment, success is not gated on connected, so
                            // each SUCCESS result stores the plugin, notifies again and subscribes
                            // again.
                            notifyConnected();
                            notifyReady();

                            // connect receiver for calculated power
                            powerPcc.subscribeCalculatedPowerEvent(new CalculatedPowerListener(PowerEquipment.this));
                            //connect receiver for cadence
                            powerPcc.subscribeCalculatedCrankCadenceEvent(new CrankCadenceListener(PowerEquipment.this));

                            // connect receiver for momentary cadence
                            powerPcc.subscribeInstantaneousCadenceEvent(new InstantaneousCadenceListener(PowerEquipment.this));

                            //connect receiver for pedal power balance
                            powerPcc.subscribePedalPowerBalanceEvent(new PedalBalanceListener());

                            // connect receiver for raw power data
                            powerPcc.subscribeRawPowerOnlyDataEvent(new RawPowerListener(PowerEquipment.this));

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
            // Notifies on every state event without checking connected, so repeated TRACKING
            // events repeat connected and ready; only DEAD drops powerPcc.
            switch (deviceState) {
                case SEARCHING:
                    notifyDisconnected();
                    break;
                case TRACKING:
                    notifyConnected();
                    notifyReady();
                    break;
                case DEAD:

                    // destroy instance
                    notifyDisconnected();
                    powerPcc = null;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Milliseconds, used both as the staleness window and as the repost delay.
     */
    public final int staleTimeoutMs = 2000;

    /**
     * A Handler built with no arguments binds to the Looper of the thread running the constructor,
     * so staleCheckTask runs on that thread; constructing on a thread without a Looper throws.
     */
    public final Handler handler;
    public final Runnable staleCheckTask;
    /**
     * Wall-clock milliseconds of the last update; -1 turns the stale check off.
     */
    public long lastUpdateTime = -1L;


    public PowerEquipment(Context context, int deviceNumber) {
        super(context, deviceNumber);

        equipmentType = EquipmentType.TYPE_BIKE;

        features.put(EquipmentFeature.FEATURE_CADENCE, true);
        features.put(EquipmentFeature.FEATURE_POWER, true);

        // Power is the only primary feature.
        primaryFeatures.put(EquipmentFeature.FEATURE_POWER, true);

        handler = new Handler();

        staleCheckTask = new Runnable() {
            @Override
            public final void run() {
                // The finally block reposts even if publishValues throws, so the check keeps
                // running every staleTimeoutMs.
                try {
                    // For example, with lastUpdateTime 10000 and now 12500, the limit is 12500 -
                    // 2000 = 10500 > 10000, so the values drop to 0 and publish; at 11500 the
                    // limit 9500 is below it and nothing happens. lastUpdateTime is left as it is,
                    // so each later run publishes 0 again while no data arrives.
                    if (lastUpdateTime != -1L) {
                        if (lastUpdateTime < System.currentTimeMillis() - staleTimeoutMs) {

                            // power is 0
                            balance = 0;
                            power = 0;

                            publishValues();
                        }
                    }
                } finally {

                    // start next run
                    handler.postDelayed(staleCheckTask, staleTimeoutMs);
                }
            }
        };

        isInitialized = true;
    }

    @Override
    public final void connect() {

        // The result arrives later in accessReceiver, and link changes arrive in stateReceiver.
        powerReleaseHandle = AntPlusBikePowerPcc.requestAccess(context, deviceNumber, 0, accessReceiver, stateReceiver);
    }

    @Override
    public final void resetCounters() {
        // Clears only lastPowerTimestamp; resetDetection also clears dataReceived.
        lastPowerTimestamp = -1L;
    }

    @Override
    public final void resetDetection() {
        lastPowerTimestamp = -1L;
        dataReceived = false;
    }

    @Override
    public final void disconnect() {
        // super marks the equipment disconnected and notifies first; the handle is null if connect
        // never ran.
        super.disconnect();

        if (powerReleaseHandle != null) {
            powerReleaseHandle.close();
        }
    }

    public long lastCrankTime = -1L;

    public final void publishValues() {
        // Sends the latest power and balance, or the zeros forced by staleCheckTask; the other
        // positions get -1.
        publishData((short)-1, -1.0f, -1.0f, -1, this.power, -1.0f, this.balance);

    }
}
