package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.DeviceInfo_Helper;
import com.ralrevio.connector.conn.characteristics.FirmwareVersionHelper;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;
import com.ralrevio.connector.util.PowerPartialWakeLock;

import java.util.HashMap;
import java.util.Map;

import util.StringFormatter;

/**
 * State Pattern
 * <p>
 * State transitions occur in sub-class methods which are called from the device thread.
 * <p>
 * Common state transitions can occur in this class, using the ignore and unexpected
 * implementations for sub-class specific handling
 * <p>
 * Connection state changes are reported through getObserver().onDeviceConnectionStateChanged.
 * <p>
 * handleEvent will only process one event at a time
 */
public abstract class ANTDevice extends BaseDevice {

    /**
     * poll carries the Poller's second count as a Long, and request_result_ok carries the
     * AntPluginPcc, both in optParams[0]; handlers cast these unchecked. Every state lists all
     * values and throws AssertionError in default, so a new event needs a case in each state.
     */
    public enum Event {
        poll, // Polling updates every 1s
        request_result_ok,
        request_result_failed,
        disconnect,
        pcc_closed_dead, // DeviceState CLOSED/DEAD rx'd from PCC
        pcc_searching_tracking, // DeviceState.SEARCHING/TRACKING rx'd from PCC
        packet_processed, // packet processed by the device
        discovered, // DeviceConnectionParams rx'd from DiscoveryListener
        state_exit, // Just prior to a state change
        connect // connect called
    }

    /**
     * tracking starts false and is changed only by refreshTrackingStates.
     */
    public static class AntPluginItem {

        final AntPluginPcc antPluginPcc;

        boolean tracking = false;

        public AntPluginItem(AntPluginPcc antPluginPcc) {
            this.antPluginPcc = antPluginPcc;
        }
    }

    /**
     * Handlers run while mustLock is held and may call setState, which sends state_exit to the
     * current state before replacing it.
     */
    public abstract class State {

        public abstract boolean handleEvent(Event event, Object... optParams);

        /**
         * @return the current sensor connection state
         */
        public abstract SensorConnectionState getSensorConnectionState();

        /**
         * @return true if the device expects polling whilst in this state
         */
        public abstract boolean polls();

        /**
         * @return true if the device requires a WakeLock whilst in this state
         */
        public abstract boolean hasWakeLock();

        /**
         * @return a descriptive name for the state
         */
        @Override
        public abstract String toString();

        /**
         * Unexpected event, log an error
         *
         * @param event
         * @return false
         */
        public boolean unexpected(Event event) {
            L().e("handleEvent unexpected", event);
            return false;
        }

        /**
         * Unexpected event, log information and ignore it
         *
         * @param event
         * @return true
         */
        public boolean ignore(Event event) {
            L().i("handleEvent ignore", event);
            return true;
        }

        /**
         * Start discovering to reconnect with the device we've lost contact with
         *
         * @return false if discovery fails to start or discovery fails with the result
         */
        public boolean startDiscovery() {
            L().i(">> DISCOVERER startDiscovery");
            Observer observer = getObserver();
            NetworkType networkType = getConnectionParams().getNetworkType();
            // Success is checked only for this device's network type.
            return observer.startDiscovery(mDiscoveryListener, networkType)
                    .getResult(networkType).success();
        }
    }

    /**
     * This state is reported once the device has been disconnected.
     * <p>
     * No event moves us out of this state
     * <p>
     * Polling is disabled
     */
    public class State_Disconnected extends State {

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case state_exit:
                    return true; // Accept

                case pcc_closed_dead:
                    return ignore(event);

                case request_result_ok: // Release unwanted PCC
                    // A result arriving after disconnect is still released so the PCC is not left
                    // held.
                    AntPluginPcc antPluginPcc = (AntPluginPcc) optParams[0];
                    L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                    releaseAccess(antPluginPcc);
                    return true;

                case pcc_searching_tracking:
                case disconnect:
                case poll:
                case packet_processed: // Process packet from device not in connected state
                case request_result_failed:
                case discovered: // DeviceConnectionParams rx'd from DiscoveryListener
                case connect:
                    return unexpected(event);

                default:
                    throw new AssertionError(event.name());
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        public boolean hasWakeLock() {
            return false;
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "Disconnected";
        }
    }

    /**
     * This state is reported if we are currently recovering from all PCCs dying.
     * <p>
     * The events that moves us out of this state is disconnect or discovery after delay
     * <p>
     * Polling is enabled
     */
    public class State_Recovering extends State {

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case poll:
                    // now is the Poller's second count from onPoll. setState restarts the Poller
                    // when this state is entered.
                    long now = (Long) optParams[0];
                    if (now >= 5) {
                        L().i("handleEvent", event, "timeout, go to discovering");
                        if (startDiscovery()) {
                            return setState(new State_Discovering());
                        } else {
                            L().e("handleEvent", event, "startDiscovery FAILED");
                            // Entering a fresh Recovering state restarts the Poller again, so the
                            // retry comes from a later poll rather than at once.
                            return setState(new State_Recovering());
                        }
                    }
                    break;

                case disconnect:
                    L().i("handleEvent", event);
                    return setState(new State_Disconnected());

                case state_exit:
                    return true; // Accept

                case pcc_closed_dead:
                    return ignore(event); // Already recovering from dead pcc

                case packet_processed: // Process packet from device not in connected state
                case pcc_searching_tracking:
                case request_result_failed:
                case discovered: // DeviceConnectionParams rx'd from DiscoveryListener
                case connect:
                    return unexpected(event);

                case request_result_ok: // Release unwanted PCC
                    AntPluginPcc antPluginPcc = (AntPluginPcc) optParams[0];
                    L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                    releaseAccess(antPluginPcc);
                    return false;

                default:
                    throw new AssertionError(event.name());
            }
            return true;
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Recovering";
        }
    }

    /**
     * This state is reported if we are currently discovering a device to access its associated
     * PCC. We start discovering in response to the connect api call to negotiate the transition
     * to connecting and stop discovering again when discovery succeeds.
     * <p>
     * Polls and restarts discovery every 10s
     * <p>
     * Events causing states change include disconnect, discovery success and discovery restart failure
     */
    public class State_Discovering extends State {

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case poll:
                    long now = (Long) optParams[0];
                    // Discovery restarts when the count is a multiple of 10, for example at 10, 20
                    // and 30. A failed restart falls back to Recovering.
                    if (now % 10 == 0) { // Restart discovery every 10s
                        L().v("handleEvent still", this);
                        if (!startDiscovery()) {
                            L().e("handleEvent", event, "restartDiscovery FAILED");
                            return setState(new State_Recovering());
                        }
                    }
                    break;

                case discovered:
                    L().i("handleEvent", event);
                    L().i(">> PCC requestAccess");
                    // The access result comes back through onRequestAccessResult, which posts to
                    // this thread. It is therefore handled after this event has moved the device
                    // to Requesting and Discovering's state_exit has stopped discovery.
                    requestAccess(getContext());
                    return setState(new State_Requesting());

                case disconnect:
                    L().i("handleEvent", event);
                    return setState(new State_Disconnected());

                case state_exit: // Stop discovery
                    L().i("handleEvent", event, "stop discovery");
                    getObserver().stopDiscovery(mDiscoveryListener);
                    return true; // Accept

                case packet_processed: // Process packet from device not in connected state
                case pcc_closed_dead:
                case pcc_searching_tracking:
                case connect:
                case request_result_ok:
                case request_result_failed:
                    return unexpected(event);

                default:
                    throw new AssertionError(event.name());
            }
            return true;
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Discovering";
        }
    }

    /**
     * This state is reported if we're waiting for a requestAccess response from a discovered device
     * <p>
     * Events causing states change include poll timeout, request ok and request fail
     * <p>
     * Polls every 1s
     */
    public class State_Requesting extends State {

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case poll:
                    long now = (Long) optParams[0];
                    // The comparison is strictly greater, so with 1 s polls the timeout fires at
                    // count 61. Counts 5, 10, ... 60 log progress.
                    if (now > 60) { // 60s request timeout
                        L().e("handleEvent", event, "timeout");
                        setState(new State_Recovering());
                        return true;

                    } else if (now % 5 == 0) { // Report `still requesting` every 5s
                        L().i("handleEvent", event, "still", toString());
                    }
                    break;

                case pcc_closed_dead:
                case pcc_searching_tracking:
                    return unexpected(event);

                case discovered:
                    // ignore's result is dropped, and the break returns true anyway; the state
                    // does not change.
                    ignore(event); // discovered callback going to still be reported after request sent
                    break;

                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) optParams[0];
                    L().i("handleEvent", event, className(antPluginPcc));
                    return setState(new State_Connected(antPluginPcc));

                case request_result_failed:
                    L().e("handleEvent", event);
                    return setState(new State_Recovering());

                case disconnect:
                    L().i("handleEvent", event);
                    setState(new State_Disconnected());
                    return true;

                case state_exit:
                    return true; // Accept

                case packet_processed: // Process packet from device not in connected state
                case connect:
                    return unexpected(event);

                default:
                    throw new AssertionError(event.name());
            }
            return true;
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.CONNECTING;
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Requesting";
        }
    }

    /**
     * This state is reported if we are currently using a PCC associated with this device.
     * <p>
     * Polling is enabled
     * <p>
     * If we are using multiple PCCs, this a mixture of searching/tracking
     * <p>
     * 1. All fully tracking we will be CONNECTED
     * <p>
     * 2. At least one is searching we will be CONNECTING
     * <p>
     * Events causing states change include PCC closed/dead, packet timeout or disconnect
     */
    public class State_Connected extends State {

        /**
         * Keyed by PCC class, so at most one PCC of each class is held. A second result of the
         * same class replaces the first, and the first is released. This map has its own lock in
         * addition to mustLock.
         */
        final Map<Class<? extends AntPluginPcc>, AntPluginItem> antPluginPccItems;

        /**
         * Set at construction, so the 60 s packet timeout counts from entering Connected even if
         * no packet ever arrives.
         */
        long lastPacketTimeMs; // TimePeriod.upTimeMs()

        public State_Connected(AntPluginPcc antPluginPcc) {
            this.antPluginPccItems = new HashMap<>();
            this.lastPacketTimeMs = TimePeriod.upTimeMs();

            // New items start untracked, so this state reports CONNECTING until
            // refreshTrackingStates sees TRACKING.
            this.antPluginPccItems.put(antPluginPcc.getClass(), new AntPluginItem(antPluginPcc));

            mANTReceiverRssi.registerForRssiUpdates(antPluginPcc);
            mANTReceiverDeviceInfo.registerForDeviceInfoUpdates(antPluginPcc);
            mANTReceiverBatteryStatus.registerForBatteryUpdates(antPluginPcc);
        }

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case packet_processed:
                    this.lastPacketTimeMs = TimePeriod.upTimeMs();
                    break;

                case request_result_ok: { // new or replacement PCC
                    synchronized (antPluginPccItems) {
                        AntPluginPcc antPluginPcc = (AntPluginPcc) optParams[0];
                        AntPluginItem existing = antPluginPccItems.put(antPluginPcc.getClass(),
                                new AntPluginItem(antPluginPcc));
                        if (existing == null) {
                            L().i("handleEvent", event, "adding", className(antPluginPcc));
                        } else {
                            L().w("handleEvent", event, "replacing existing",
                                    className(antPluginPcc));
                            // The displaced PCC is released so that only PCCs in the map stay
                            // held.
                            releaseAccess(existing.antPluginPcc);
                        }
                        refreshTrackingStates();
                    }
                    break;
                }

                case pcc_searching_tracking: {
                    L().i("handleEvent", event);
                    refreshTrackingStates();
                    break;
                }

                case poll:
                    // After 60000 ms with no packet_processed, all PCCs are released and the
                    // device recovers. Otherwise each poll re-reads the tracking states.
                    if (TimePeriod.upTimeHasElapsed(lastPacketTimeMs, 60000)) {
                        L().i("handleEvent packet timeout");
                        releaseAccessAllPccs();
                        return setState(new State_Recovering());
                    } else {
                        refreshTrackingStates();
                    }
                    break;

                case pcc_closed_dead: {
                    L().e("handleEvent", event);
                    releaseAccessAllPccs();
                    return setState(new State_Recovering());
                }

                case disconnect:
                    L().i("handleEvent", event);
                    releaseAccessAllPccs();
                    return setState(new State_Disconnected());

                case state_exit:
                    return true; // Accept

                case request_result_failed:
                    return ignore(event);

                case discovered: // DeviceConnectionParams rx'd from DiscoveryListener
                case connect:
                    return unexpected(event);

                default:
                    throw new AssertionError(event.name());
            }
            return true;
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            synchronized (antPluginPccItems) {
                // CONNECTED only if every item is tracking; a single untracked item makes it
                // CONNECTING. The constructor always adds one item and nothing removes items, so
                // the map is never empty here.
                SensorConnectionState state = SensorConnectionState.CONNECTED;
                for (AntPluginItem item : antPluginPccItems.values()) {
                    if (!item.tracking) {
                        state = SensorConnectionState.CONNECTING;
                        break;
                    }
                }
                return state;
            }
        }

        @Override
        public boolean hasWakeLock() {
            return true;
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "Connected";
        }

        /**
         * Query current device state for all PCCs so we can deduce our tracking active state
         */
        public void refreshTrackingStates() {
            synchronized (antPluginPccItems) {
                // getSensorConnectionState takes the same map lock, which is reentrant. Comparing
                // the state before and after means a notification is sent only on a change.
                SensorConnectionState stateBefore = getSensorConnectionState();

                for (AntPluginItem item : antPluginPccItems.values()) {
                    DeviceState ds = item.antPluginPcc.getCurrentDeviceState();
                    // A null state skips the item, leaving its previous tracking value in place.
                    if (ds == null) {
                        L().e("refreshTrackingStates getCurrentDeviceState returned null",
                                className(item.antPluginPcc));
                        continue;
                    }

                    switch (ds) {
                        case SEARCHING:
                            item.tracking = false;
                            break;

                        case TRACKING:
                            item.tracking = true;
                            break;

                        case DEAD:
                        case CLOSED:
                        case CLOSED_DEAD:
                            L().e("refreshTrackingStates", className(item.antPluginPcc), ds);
                            item.tracking = false;
                            break;

                        default:
                            // Other states leave the tracking state unchanged
                            break;
                    }
                }

                SensorConnectionState stateAfter = getSensorConnectionState();

                if (stateBefore != stateAfter) {
                    L().i("refreshTrackingStates", stateBefore, "to", stateAfter);
                    notifySensorConnectionStateChanged(stateAfter);
                }
            }
        }

        /**
         * Releases are posted, not immediate, and the items stay in the map. Every caller switches
         * state right after this, so this state instance is not used again.
         */
        public void releaseAccessAllPccs() {
            L().i("releaseAccessAllPccs");
            synchronized (antPluginPccItems) {
                for (AntPluginItem item : antPluginPccItems.values()) {
                    releaseAccess(item.antPluginPcc);
                }
            }
        }
    }

    /**
     * This state is reported when the device is ready to be connected to.
     * <p>
     * Events causing states change include connect
     * <p>
     * Polling is disabled
     */
    public class State_Ready extends State {

        @Override
        public boolean handleEvent(Event event, Object... optParams) {
            switch (event) {
                case connect:
                    L().i("handleEvent", event, "go to discovering");
                    // A failed start goes to Recovering, which retries discovery from its poll.
                    if (startDiscovery()) {
                        return setState(new State_Discovering());
                    } else {
                        L().e("handleEvent", event, "startDiscovery FAILED");
                        return setState(new State_Recovering());
                    }

                case state_exit:
                    return true; // Accept

                case packet_processed: // Process packet from device not in connected state
                case pcc_closed_dead:
                case pcc_searching_tracking:
                // Here disconnect is only logged and the device stays Ready. init and disconnect
                // both post to mThread, so a disconnect issued after init is handled after
                // connect.
                case disconnect:
                case poll:
                case request_result_failed:
                case discovered: // DeviceConnectionParams rx'd from DiscoveryListener
                    return unexpected(event);

                case request_result_ok:
                    AntPluginPcc antPluginPcc = (AntPluginPcc) optParams[0];
                    L().e("handleEvent", event, "unexpected", className(antPluginPcc));
                    releaseAccess(antPluginPcc);
                    return false;

                default:
                    throw new AssertionError(event.name());
            }
        }

        @Override
        public SensorConnectionState getSensorConnectionState() {
            return SensorConnectionState.DISCONNECTED;
        }

        @Override
        public boolean hasWakeLock() {
            return false;
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    // ********************************************************************************************
    // State Pattern
    // ********************************************************************************************

    public class MustLock {
        /**
         * Every device starts in Ready, which neither polls nor holds a wake lock. Read or replace
         * state only while holding mustLock.
         */
        State state = new State_Ready();
    }

    private final MustLock mustLock = new MustLock();

    // ********************************************************************************************
    // Class Implementation
    // ********************************************************************************************

    private final ANTReceiverRssi mANTReceiverRssi = new ANTReceiverRssi() {

        @Override
        public Logger L() {
            return ANTDevice.this.L();
        }

        @Override
        public void onRssi(int rssi) {
            getConnectionParams().setRssi(rssi);
        }
    };

    private final ANTReceiverBatteryStatus mANTReceiverBatteryStatus;

    private final ANTReceiverDeviceInfo mANTReceiverDeviceInfo;

    private final CharacteristicHelper.Observer mHelperObserver = new CharacteristicHelper.Observer() {
        @Override
        public Capability getCurrentCapability(CapabilityType type) {
            return ANTDevice.this.getCurrentCapability(type);
        }

        @Override
        public ProductType getProductType() {
            return ANTDevice.this.getProductType();
        }

        @Override
        public boolean isConnected() {
            // CONNECTING counts as not connected here.
            return getConnectionState() == SensorConnectionState.CONNECTED;
        }

        @Override
        public void onNewCapabilityDetected(CapabilityType type) {
            getObserver().onNewCapabilityDetected(ANTDevice.this, type);
        }
    };

    private final PowerPartialWakeLock mWakeLock;
    protected final HandlerThreadPoster mThread;
    private final Poller mPoller;
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        private void handleDiscoveryResult(ConnectionParams newConnectionParams) {

            // The cast below depends on this check; params of any other class are logged and
            // dropped.
            if (!(newConnectionParams instanceof ANTSensorConnectionParams)) {
                L().e("handleDiscoveryResult unexpected class", newConnectionParams);
                return;
            }

            ANTSensorConnectionParams newAntSensorConnectionParams = (ANTSensorConnectionParams) newConnectionParams;

            ANTSensorConnectionParams currentAntSensorConnectionParams =
                    (ANTSensorConnectionParams) getConnectionParams();
            // Matching is by ANT device number only. Both a discovery and an RSSI change for the
            // device raise discovered, so the event can repeat; Requesting ignores the repeats.
            if (newAntSensorConnectionParams.getDeviceNumber() ==
                    currentAntSensorConnectionParams.getDeviceNumber()) {
                L().v(">> Thread post in handleDiscoveryResult", newConnectionParams);
                // Posting moves the event onto the device thread, queued behind earlier events,
                // instead of handling it on the discovery callback's thread.
                getThread().post(new Runnable() {
                    @Override
                    public void run() {
                        L().v("<< Thread run in handleDiscoveryResult");
                        handleEvent(Event.discovered);
                    }
                });
            }
        }

        @Override
        public String toString() {
            return getConnectionParams().toString();
        }

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            handleDiscoveryResult(connectionParams);
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
            // Do nothing
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams,
                                                  int rssiDbm) {
            handleDiscoveryResult(connectionParams);
        }
    };

    /**
     * Abstract method called from the state machine to start the sensors communication
     *
     * @param context
     */
    public abstract void requestAccess(Context context);

    public ANTDevice(Context context, ANTSensorConnectionParams connectionParams,
                     Observer observer) {
        super(context, connectionParams, observer);

        ANTSensorType type = connectionParams.getANTSensorType();

        mANTReceiverBatteryStatus = new ANTReceiverBatteryStatus(type) {
            @Override
            public Logger L() {
                return ANTDevice.this.L();
            }

            @Override
            public void processPacket(BatteryStatePacket batteryStatePacket) {
                ANTDevice.this.processPacket(batteryStatePacket);
            }
        };

        mANTReceiverDeviceInfo = new ANTReceiverDeviceInfo(type) {
            @Override
            public Logger L() {
                return ANTDevice.this.L();
            }

            @Override
            public void processPacket(Packet packet) {
                ANTDevice.this.processPacket(packet);
            }
        };

        // The thread and the wake lock share this name, derived from the device number.
        final String threadName = StringFormatter.format(connectionParams.getDeviceNumber(),
                "ANTDevice-");

        // The thread is started before its looper is read for the Poller, so poll events run on
        // the device thread.
        mThread = new HandlerThreadPoster(threadName);
        mThread.start();

        Looper looper = mThread.getLooper();
        mPoller = new Poller(1000, looper, "ANTDevice") {
            @Override
            public void onPoll() {
                // Passes the second count that every polling state reads as optParams[0].
                handleEvent(Event.poll, mPoller.getPollCountSec());
            }
        };

        mWakeLock = new PowerPartialWakeLock(threadName);
    }

    @Override
    public void init() {
        L().i("init");
        ANTSensorConnectionParams params = getANTSensorConnectionParams();
        // Helpers are registered before connect is posted, so they exist before any
        // connection-state notification.
        registerHelper(new DeviceInfo_Helper(getContext(), params.getId(), mHelperObserver));
        registerHelper(new Batt_Helper(mHelperObserver));
        registerHelper(new FirmwareVersionHelper(getContext(), mHelperObserver));

        L().i(">> Thread handleEvent in init");
        mThread.post(new Runnable() {
            @Override
            public void run() {
                L().i("<< Thread handleEvent in init");
                handleEvent(Event.connect);
            }
        });
    }

    @Override
    public void disconnect() {
        L().i(">> Thread handleEvent in disconnect");
        mThread.post(new Runnable() {
            @Override
            public void run() {
                L().i("<< Thread handleEvent in disconnect");
                handleEvent(Event.disconnect);
                // releaseAccessAllPccs posts its releases to this thread. Stopping the thread 3 s
                // later lets those releases and any other queued messages run first.
                L().i(">> Thread stop thread in disconnect - 3s delay");

                // Allow the THREAD to stop but allow any messages to have been proc'd
                mThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L().i("<< Thread stop thread in disconnect");
                        mThread.stop();
                    }
                }, 3000);
            }
        });
    }

    // ********************************************************************************************
    // PCC
    // ********************************************************************************************

    protected final AntPluginPcc.IDeviceStateChangeReceiver mDeviceStateChangeReceiver =
            new AntPluginPcc.IDeviceStateChangeReceiver() {
                @Override
                public void onDeviceStateChange(final DeviceState deviceState) {
                    // Null is dropped before posting because a switch on a null enum throws
                    // NullPointerException.
                    if (deviceState == null) {
                        L().e("<< PCC onDeviceStateChange deviceState null");
                        return;
                    }

                    L().i("<< PCC onDeviceStateChange", deviceState);
                    L().i(">> Thread handleEvent in onDeviceStateChange", deviceState);
                    mThread.post(new Runnable() {
                        @Override
                        public void run() {
                            L().i("<< Thread handleEvent in onDeviceStateChange", deviceState);

                            // Only CLOSED, DEAD, SEARCHING and TRACKING raise events. Any other
                            // DeviceState posts a runnable that does nothing.
                            switch (deviceState) {
                                case CLOSED:
                                case DEAD:
                                    handleEvent(Event.pcc_closed_dead);
                                    break;

                                case SEARCHING:
                                case TRACKING:
                                    handleEvent(Event.pcc_searching_tracking);
                                    break;
                            }
                        }

                    });
                }
            };

    // ********************************************************************************************
    // Conveniance Methods
    // ********************************************************************************************

    public ANTSensorConnectionParams getANTSensorConnectionParams() {
        return (ANTSensorConnectionParams) getConnectionParams();
    }

    // ********************************************************************************************
    // Thread
    // ********************************************************************************************

    public Handler getThread() {
        // Once mThread is stopped the handler is null. The fallback new Handler() binds to the
        // calling thread's Looper, so later posts run on that thread.
        Handler handler = mThread.getHandler();
        if (handler != null) {
            return handler;
        } else {
            L().e("getHandler called while thread stopped");
            return new Handler();
        }
    }

    @Override
    public SensorConnectionState getConnectionState() {
        synchronized (mustLock) {
            return mustLock.state.getSensorConnectionState();
        }
    }

    /**
     * Every event enters here. Callbacks from other threads post to mThread first, but
     * processPacket and onPacketReceived call in directly, so this lock is what serialises events
     * across threads.
     */
    public void handleEvent(Event event, Object... optParams) {
        synchronized (mustLock) {
            // The boolean returned by the state is discarded here. Returning true (accept) or
            // false (unexpected) therefore only changes what gets logged.
            mustLock.state.handleEvent(event, optParams);
        }
    }

    /**
     * Called when a complete packet has been received
     */
    public void onPacketReceived() {
        handleEvent(Event.packet_processed);
    }

    /**
     * Set the internal state of the device
     * - exit previous state
     * - start new state
     * - Update SensorConnectionState if necessary
     * - Start & Stop polling if necessary
     * - if we {@link State#hasWakeLock} then acquire it else release it
     *
     * @param nextState the desired new state we are intended to be in before we call start
     * @return always true
     */
    public boolean setState(State nextState) {
        // Most calls come from a state's handleEvent, which already holds mustLock. Java monitors
        // are reentrant, so this lock and the nested handleEvent call do not block.
        synchronized (mustLock) {
            // Handler state exit
            handleEvent(Event.state_exit);

            // The state_exit event above still reaches the outgoing state because mustLock.state
            // is swapped only below. Discovering relies on this to stop discovery. Both connection
            // states are read before the swap so that a change can be detected.
            final SensorConnectionState currentConnectionState = mustLock.state.getSensorConnectionState();
            final SensorConnectionState nextConnectionState = nextState.getSensorConnectionState();

            L().i("setState", mustLock.state, "to", nextState);
            mustLock.state = nextState;

            L().setPrefix(nextState.toString());

            // States that poll restart the Poller on every entry, including re-entry into the same
            // kind of state.
            if (nextState.polls()) {
                mPoller.restart();
            } else {
                mPoller.stop();
            }

            final Context context = getContext();

            // The flag is passed every time, so leaving a wake-locking state for Ready or
            // Disconnected drops the lock.
            mWakeLock.acquire(context, nextState.hasWakeLock());

            // Observers hear only real changes. For example, Requesting to Connected is CONNECTING
            // to CONNECTING because new items start untracked, so nothing is sent here;
            // refreshTrackingStates reports CONNECTED later.
            if (currentConnectionState != nextConnectionState) {
                notifySensorConnectionStateChanged(nextConnectionState);
            }
        }
        return true;
    }

    /**
     * Notify all helpers and the observer of a connection state change
     */
    public void notifySensorConnectionStateChanged(SensorConnectionState state) {
        // Helpers hear the change before the observer does.
        for (CharacteristicHelper helper : mHelpers.values()) {
            helper.onDeviceConnectionStateChanged(state);
        }
        getObserver().onDeviceConnectionStateChanged(this, state);
    }

    @Override
    public void processPacket(Packet packet) {
        super.processPacket(packet);
        // Every processed packet refreshes the Connected packet timeout. In all other states
        // packet_processed is logged as unexpected.
        handleEvent(Event.packet_processed);
    }

    public final int getDeviceNumber() {
        return getANTSensorConnectionParams().getDeviceNumber();
    }

    public CharacteristicHelper.Observer getHelperObserver() {
        return mHelperObserver;
    }

    public static String className(AntPluginPcc antPluginPcc) {
        // Null-safe, for use in log lines.
        return (antPluginPcc != null ? antPluginPcc.getClass().toString() : "null");
    }

    public void releaseAccess(final AntPluginPcc antPluginPcc) {
        final String className = className(antPluginPcc);
        L().i(">> Thread releaseAccess in releaseAccess", className);
        // The release runs on the device thread. When called from a state handler there, it runs
        // only after the current event has finished.
        mThread.post(new Runnable() {
            @Override
            public void run() {
                L().i("<< Thread releaseAccess in releaseAccess", className);

                L().i(">> PCC releaseAccess", className);
                long t0 = TimePeriod.upTimeMs();
                antPluginPcc.releaseAccess();
                L().v("releaseAccess took", TimePeriod.upTimeMs() - t0, "ms");
            }
        });
    }

    /**
     * To be called once {@code requestAccess} has completed
     * <p>
     * We will have a new AntPluginPcc associated with us that we can use for all future
     * communications
     *
     * @param antPluginPccBase the new binding to be associated with us
     * @param result           IPluginAccessResultReceiver result
     * @param deviceState      IPluginAccessResultReceiver deviceState
     */
    public final void onRequestAccessResult(final AntPluginPcc antPluginPccBase, RequestAccessResult result,
                                            final DeviceState deviceState) {
        L().i(">> Thread handleEvent in onRequestAccessResult");
        mThread.post(new Runnable() {
            @Override
            public void run() {
                // Success depends only on whether a PCC arrived; result and deviceState are not
                // consulted. The PCC is passed as optParams[0], which every request_result_ok
                // handler casts.
                if (antPluginPccBase != null) {
                    L().i("<< Thread handleEvent in onRequestAccessResult");
                    handleEvent(Event.request_result_ok, antPluginPccBase);
                } else {
                    L().e("<< Thread handleEvent in onRequestAccessResult no pcc");
                    handleEvent(Event.request_result_failed);
                }
            }
        });
    }
}
