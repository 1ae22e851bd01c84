/*
 * Runs ANT sensor discovery as a state machine on its own handler thread, scanning ANT_PLUS and
 * SHIMANO networks in turn with short rests between scans. refreshDiscoveryState, the 1-second
 * poller and discoverer callbacks all feed events through handleEvent, which posts them to mThread
 * and dispatches them to the current state; states move between Ready, Recovering and the
 * per-network discovering states through setState. Discoverer callbacks keep a map of discovered
 * CPs, the poller drops entries whose RSSI time is at least 20 s old, and discoveries, RSSI
 * changes and losses reach the abstract subclass callbacks through mCallbackHandler. The state,
 * that map and per-network proximity values are all guarded by the mustLock monitor, while
 * mNetworkTypes is a concurrent set read without it.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.HandlerThreadPoster;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import onboarding.TextJoiner;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ANTDiscoveryManager2 {

    /**
     * Inputs to State.handleEvent; state_entry and state_exit are delivered directly by setState,
     * while the others arrive posted through handleEvent.
     */
    public enum Event {
        /** Called when networks change */
        networks_changed,

        /** Every 1 second */
        poll,

        /** When entering a state */
        state_entry,

        /** When CP discovered */
        discoveredCp,

        /** When exiting a state */
        state_exit,
    }

    /**
     * Base class for all states.
     */
    public abstract class State {
        /**
         * Private, so only the states nested in this class can extend State.
         */
        private State() {
        }

        /** True if polling required */
        public abstract boolean polls();

        /**
         * Return values are not read by the dispatcher; they only tell whether the state expected
         * the event, with false from unexpected and unhandled cases.
         */
        public abstract boolean handleEvent(Event event, Object... args);

        @Override
        public abstract String toString();

        /** Ignore request */
        public boolean ignore(Event event) {
            // Returns true because ignoring is a deliberate, valid response in the calling state.
            mLogger.v("handleEvent ignore", event);
            return true;
        }

        /** Log an unexpected event */
        public boolean unexpected(Event event) {
            mLogger.i("handleEvent unexpected", event);
            return false;
        }

        /** @return true if handled */
        public boolean gotoReady() {
            return setState(new State_Ready());
        }

        /** @return true if handled */
        public boolean gotoNetworkNow(ANTNetworkType networkType) {
            // The mThread handler is passed to the new discoverer; it is only null if the thread
            // is not running, in which case no state change is made.
            final android.os.Handler handler = mThread.getHandler();
            if (handler == null) {
                Logger.assert_("gotoNetworkNow no thread handler");
                return false;
            }

            switch (networkType) {
            case ANT_PLUS:
                mLogger.i(">> DISC start ZalreTo");
                // Proximity comes from the per-network table, which the previous discovering state
                // adjusted on exit, so each new scan uses the latest value.
                final int antProximityPlus = getProximity(ANTNetworkType.ANT_PLUS);
                final ANTChannelManagerDiscovery antDiscovererPlus = ANTChannelManagerDiscovery.createZalreTo(mContext,
                        mANTDiscovererParent, antProximityPlus, handler);
                if (antDiscovererPlus.requestAccess()) {
                    setState(new State_ZalreTo(antDiscovererPlus));
                    return true;
                }
                mLogger.e("gotoZalreTo start ZalreTo FAILED");
                // If channel access is refused, Recovering waits 10 s of polls and then retries
                // the same network.
                setState(new State_Recovering(10, ANTNetworkType.ANT_PLUS));
                return true;

            case SHIMANO:
                mLogger.i(">> DISC start Shim");
                final int antProximityShim = getProximity(ANTNetworkType.SHIMANO);
                final ANTChannelManagerDiscovery antDiscovererShim = ANTChannelManagerDiscovery.createShimano(mContext,
                        mANTDiscovererParent, antProximityShim, handler);
                if (antDiscovererShim.requestAccess()) {
                    setState(new State_Shimano(antDiscovererShim));
                    return true;
                }
                mLogger.e("gotoShim start Shim FAILED");
                setState(new State_Recovering(10, ANTNetworkType.SHIMANO));
                return true;
            default:
                // Still returns true after the assert so callers treat the event as consumed.
                Logger.assert_("Unexpected network type", networkType);
                return true;
            }
        }

        /**
         * Switches through a 2-second Recovering rest rather than opening the channel at once;
         * Recovering then calls gotoNetworkNow for the given type.
         */
        public void gotoNetworkWithRest(ANTNetworkType networkType) {
            switch (networkType) {
            case ANT_PLUS:
                setState(new State_Recovering(2, ANTNetworkType.ANT_PLUS));
                break;
            case SHIMANO:
                setState(new State_Recovering(2, ANTNetworkType.SHIMANO));
                break;
            default:
                Logger.assert_("Unexpected network type", networkType);
                break;
            }
        }
    }

    /**
     * Selects which abstract callback notifyDiscoveryResult invokes.
     */
    public enum NotifyType {
        DISCOVERED, RSSI_CHANGED, LOST;
    }

    /**
     * Idle state with the poller stopped; it starts a scan only when a networks_changed event
     * finds a wanted network, preferring ANT_PLUS over SHIMANO.
     */
    public class State_Ready extends State {

        private State_Ready() {
        }

        @Override
        public boolean polls() {
            return false;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case state_entry:
                mLogger.i("handleEvent", event, "cleaning up");
                // Entering Ready drops every discovered CP without posting LOST for them, so a
                // later scan reports them again as DISCOVERED.
                synchronized (mustLock) {
                    mustLock.discoveredCps.clear();
                }
                return true;

            case state_exit:
                return ignore(event);

            case networks_changed:
                if (isWanted(ANTNetworkType.ANT_PLUS)) {
                    mLogger.i("handleEvent", event, "ant wanted");
                    return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                } else if (isWanted(ANTNetworkType.SHIMANO)) {
                    mLogger.i("handleEvent", event, "shim wanted");
                    return gotoNetworkNow(ANTNetworkType.SHIMANO);
                } else {
                    return ignore(event);
                }

            // Ready does not poll and owns no discoverer, so these events can only be stale posts
            // from a previous state.
            case poll:
            case discoveredCp:
                return unexpected(event);

            default:
                Logger.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
        }

        @Override
        public String toString() {
            return "Ready";
        }
    }

    /**
     * Rest state between scans: it waits until the poll count reaches restTimeSec, then opens
     * networkType, or with a null type the first wanted network.
     */
    public class State_Recovering extends State {
        final int restTimeSec;

        final ANTNetworkType networkType;

        private State_Recovering(int restTimeSec, ANTNetworkType networkType) {
            this.restTimeSec = restTimeSec;
            this.networkType = networkType;
        }

        @Override
        public boolean polls() {
            return true;
        }

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case state_entry:
                mLogger.i("handleEvent", event, "cleaning up");
                return true;
            case state_exit:
                return ignore(event);
            case networks_changed:
                // Only an empty wanted set cuts the rest short; otherwise the rest runs out and
                // the poll branch picks the network.
                if (mNetworkTypes.isEmpty()) {
                    mLogger.i("handleEvent", event, "no networks got to ready");
                    return gotoReady();
                } else {
                    return ignore(event);
                }

            case poll:
                // setState restarts the poller on entry to this polling state; with restTimeSec 2,
                // the state proceeds on the first poll whose count is 2 or more.
                if (mPoller.getPollCountSec() >= restTimeSec) {
                    if (networkType != null) {
                        mLogger.i("handleEvent", event, "networkType specified", networkType);
                        return gotoNetworkNow(networkType);
                    } else if (isWanted(ANTNetworkType.ANT_PLUS)) {
                        mLogger.i("handleEvent", event, "networkType not specified - ant wanted");
                        return gotoNetworkNow(ANTNetworkType.ANT_PLUS);
                    } else if (isWanted(ANTNetworkType.SHIMANO)) {
                        mLogger.i("handleEvent", event, "networkType not specified - shim wanted");
                        return gotoNetworkNow(ANTNetworkType.SHIMANO);
                    } else {
                        mLogger.i("handleEvent", event, "networkType not specified - nothing wanted");
                        return setState(new State_Ready());
                    }
                } else {
                    // Rest not over yet; stay in Recovering.
                    return true;
                }

            case discoveredCp:
                return unexpected(event);

            default:
                Logger.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
        }

        @Override
        public String toString() {
            return "Recovering";
        }
    }

    /**
     * Holds one opened discoverer for a single network and collects the ids of the CPs seen during
     * this scan, used on exit to tune the proximity of that network.
     */
    public abstract class State_Discovering extends State {
        /**
         * Ids from discoveredCp events, so a CP reported many times counts once.
         */
        final Set<String> cps = new HashSet<String>();

        final ANTChannelManagerDiscovery discoverer;

        public State_Discovering(ANTChannelManagerDiscovery discoverer) {
            this.discoverer = discoverer;
        }

        @Override
        public boolean polls() {
            return true;
        }

        /**
         * Network this state scans; used for the wanted check, the other-network lookup and the
         * proximity adjustment.
         */
        public abstract ANTNetworkType getNetworkType();

        /**
         * Scan length in poll seconds before the state moves on to the other wanted network or a
         * rescan.
         */
        public abstract long getMaxTimeSec();

        @Override
        public boolean handleEvent(Event event, Object... args) {
            switch (event) {
            case state_entry:
                break;

            case state_exit:
                mLogger.i("handleEvent", event, "stopping channel");
                // Releasing the channel happens first, before the new state opens another channel.
                discoverer.releaseAccess();

                final int cpCount = cps.size();

                // Fewer than 10 distinct CPs calls increaseSensitivity, 10 or more calls
                // decreaseSensitivity; for example 12 ids turn a proximity of 0 into 10.
                if (cpCount < 10) {
                    mLogger.i("handleEvent", event, "cpCount", cpCount, "increaseSensitivity");
                    increaseSensitivity(getNetworkType());
                    return true;
                } else {
                    mLogger.i("handleEvent", event, "cpCount", cpCount, "decreaseSensitivity");
                    decreaseSensitivity(getNetworkType());
                }
                break;

            case networks_changed:
            case poll:
                // Counts polls since the poller was restarted by setState on entering this state;
                // a networks_changed event uses the same test.
                final boolean longEnough = mPoller.getPollCountSec() >= getMaxTimeSec();
                final ANTNetworkType thisNetworkType = getNetworkType();
                final boolean thisWanted = isWanted(thisNetworkType);
                // getNextNetworkType returns the other network only when it is wanted, so a null
                // result means it is not.
                final ANTNetworkType otherNetworkType = getNextNetworkType(thisNetworkType);
                final boolean otherWanted = otherNetworkType != null;

                mLogger.v("handleEvent", event, TextJoiner.concatWithFlag("longEnough=", longEnough),
                        TextJoiner.concatWithFlag("thisWanted=", thisWanted),
                        "otherNetworkType=" + otherNetworkType);

                // Decision table: once the scan is long enough, go to the other wanted network,
                // else rescan this one if wanted, else Ready; before that, stay while this network
                // is wanted, otherwise leave early for the other network or Ready. All go through
                // a 2-second rest except Ready.
                if (longEnough && otherWanted && thisWanted) {
                    gotoNetworkWithRest(otherNetworkType);
                    return true;

                } else if (longEnough && otherWanted && !thisWanted) {
                    gotoNetworkWithRest(otherNetworkType);
                    return true;

                } else if (longEnough && !otherWanted && thisWanted) {
                    gotoNetworkWithRest(thisNetworkType);
                    return true;

                } else if (longEnough && !otherWanted && !thisWanted) {
                    gotoReady();
                    return true;

                } else if (!longEnough && otherWanted && thisWanted) {
                    // no change
                    return true;

                } else if (!longEnough && otherWanted && !thisWanted) {
                    gotoNetworkWithRest(otherNetworkType);
                    return true;

                } else if (!longEnough && !otherWanted && thisWanted) {
                    // no change
                    return true;

                } else if (!longEnough && !otherWanted && !thisWanted) {
                    gotoReady();
                    return true;
                }

                // All eight combinations are covered above, so this line is not reached.
                Logger.assert_("Unexpected state combination", longEnough, thisWanted, otherWanted);
                return true;

            case discoveredCp:
                // args[0] is the String id passed by handleResult from connectionParams.getId().
                String key = (String) args[0];
                cps.add(key);
                return true;
            default:
                Logger.assert_("Unhandled event " + event + "in state", this);
                return false;
            }
            // Reached after state_entry and after the exit branch for 10 or more CPs.
            return true;
        }
    }

    /**
     * Discovering state for ANT_PLUS, opened by createZalreTo with a 10-second scan.
     */
    public class State_ZalreTo extends State_Discovering {

        public State_ZalreTo(ANTChannelManagerDiscovery discoverer) {
            super(discoverer);
        }

        @Override
        public ANTNetworkType getNetworkType() {
            return ANTNetworkType.ANT_PLUS;
        }

        @Override
        public long getMaxTimeSec() {
            return 10;
        }

        @Override
        public String toString() {
            return "ZalreTo";
        }
    }

    /**
     * Discovering state for SHIMANO with a 4-second scan.
     */
    public class State_Shimano extends State_Discovering {

        public State_Shimano(ANTChannelManagerDiscovery discoverer) {
            super(discoverer);
        }

        @Override
        public ANTNetworkType getNetworkType() {
            return ANTNetworkType.SHIMANO;
        }

        @Override
        public long getMaxTimeSec() {
            return 4;
        }

        @Override
        public String toString() {
            return "Shimano";
        }
    }

    private final Context mContext;

    /**
     * Wanted network types, written by refreshDiscoveryState and shutdown from the caller's thread
     * and read by states on mThread; the copy-on-write set lets those reads skip mustLock.
     */
    final CopyOnWriteArraySet<ANTNetworkType> mNetworkTypes = new CopyOnWriteArraySet<ANTNetworkType>();

    /**
     * Every state event runs on this thread, so state handlers never run concurrently with each
     * other.
     */
    private final HandlerThreadPoster mThread = new HandlerThreadPoster("ANTDiscoveryManager2", Thread.MAX_PRIORITY);

    private final Logger mLogger = new Logger("ANTDiscoveryManager2");

    /**
     * Holder for the data guarded by its own monitor; every read or write of these fields in this
     * class synchronizes on mustLock.
     */
    public class MustLock {
        State state;

        /**
         * Keys come from createDeviceName, so one entry exists per sensor type and device number
         * pair.
         */
        final Map<String /* CpKey */, ANTSensorConnectionParams> discoveredCps = new HashMap<String, ANTSensorConnectionParams>();

        /**
         * Both networks start at 0; the value is passed to each new discoverer and adjusted by the
         * sensitivity methods.
         */
        final Map<ANTNetworkType, Integer> proximities = new EnumMap<ANTNetworkType, Integer>(ANTNetworkType.class);

        public MustLock() {
            // Starts in Ready directly, without a state_entry event.
            state = new State_Ready();
            proximities.put(ANTNetworkType.ANT_PLUS, 0);
            proximities.put(ANTNetworkType.SHIMANO, 0);
        }
    }

    private final MustLock mustLock = new MustLock();

    private final Handler mCallbackHandler = new Handler("ANTDiscoveryManager2");

    /**
     * Fires every 1000 ms while a polling state is active; setState starts and stops it.
     */
    private final Poller mPoller = new Poller(1000, "ANTDiscoveryManager2") { // ping
                                                                              // every
                                                                              // 1s
        @Override
        public void onPoll() {
            synchronized (mustLock) {
                Iterator<Map.Entry<String, ANTSensorConnectionParams>> iter = mustLock.discoveredCps.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, ANTSensorConnectionParams> entry = iter.next();

                    ANTSensorConnectionParams connectionParams = entry.getValue();

                    // Age of the last RSSI timestamp; a CP that stops reporting ages until it
                    // crosses the limit below.
                    final long elapsedMs = connectionParams.getRssiTime().getAgeMs();

                    // At 20000 ms or more the CP counts as lost; removal goes through the iterator
                    // so the map can shrink mid-loop.
                    if (elapsedMs >= 20000) {
                        mLogger.w("onPoll lost", connectionParams);
                        iter.remove();
                        notifyDiscoveryResult(NotifyType.LOST, connectionParams);
                    }
                }

                // Dumps every discovered CP to the debug log when the poll count is a multiple of
                // 10.
                if ((mPoller.getPollCountSec() % 10) == 0) {
                    for (ConnectionParams connectionParams : mustLock.discoveredCps.values()) {
                        mLogger.d("onPoll DISC", connectionParams);
                    }
                }
            }
            // Posted after leaving the lock; the state on mThread then compares the count with its
            // time limits.
            handleEvent(Event.poll, mPoller.getPollCountSec());
        }
    };

    /** When the discoverer discovers a CP report to the parent */
    private final ANTChannelManagerDiscovery.Parent mANTDiscovererParent = new ANTChannelManagerDiscovery.Parent() {

        @Override
        public void onDeviceDiscovered(ANTSensorType antSensorType, int antDeviceNumber, int transmissionType,
                boolean rssiSupport) {
            // Discovery callbacks carry no RSSI, so null tells handleResult to leave the stored
            // RSSI unchanged.
            handleResult(antSensorType, antDeviceNumber, transmissionType, null);
        }

        @Override
        public void onRssiUpdate(ANTSensorType antSensorType, int antDeviceNumber, int transmissionType, int rssi) {
            handleResult(antSensorType, antDeviceNumber, transmissionType, rssi);
        }

        // Merges a discoverer report into discoveredCps: unknown CPs are created and reported as
        // DISCOVERED, known ones only report RSSI_CHANGED when setRssi returns true. Sensor types
        // with no mapped SensorType are dropped.
        public void handleResult(ANTSensorType antSensorType, int antDeviceNumber, int transmissionType, Integer rssi) {
            final HardwareConnectorTypes.SensorType sensorType = antSensorType.getSensorType();
            if (sensorType == null) {
                mLogger.v("handleResult unsupported antSensorType", antSensorType);
                return;
            }

            final String cpKey = createDeviceName(antSensorType, antDeviceNumber);

            synchronized (mustLock) {

                ANTSensorConnectionParams connectionParams = mustLock.discoveredCps.get(cpKey);
                if (connectionParams != null) {
                    if (rssi != null) {
                        // Both setRssi calls pass the value through ANTServiceBinder.fixRssi
                        // before storing.
                        if (connectionParams.setRssi(ANTServiceBinder.fixRssi(rssi))) {
                            notifyDiscoveryResult(NotifyType.RSSI_CHANGED, connectionParams);
                        }
                    }
                } else {
                    connectionParams = new ANTSensorConnectionParams(antDeviceNumber, transmissionType,
                            cpKey, antSensorType, sensorType);

                    if (rssi != null) {
                        connectionParams.setRssi(ANTServiceBinder.fixRssi(rssi));
                    }

                    mLogger.i("handleResult new", connectionParams);

                    mustLock.discoveredCps.put(cpKey, connectionParams);

                    notifyDiscoveryResult(NotifyType.DISCOVERED, connectionParams);
                }
                // Sent for new and known CPs alike, so the discovering state sees every report;
                // its set ignores repeats.
                handleEvent(Event.discoveredCp, connectionParams.getId());
            }
        }
    };

    public ANTDiscoveryManager2(Context context) {
        mContext = context;
        // Starting the thread here gives gotoNetworkNow a handler; without it, scans cannot start.
        mThread.start();
    }

    /**
     * Starts, or updates discovery.
     * 
     * Records which of the wanted network types can be discovered in the given
     * hardware state, reports a result code per network type, and notifies the
     * current state that the networks changed.
     */
    public void refreshDiscoveryState(HardwareConnectorEnums.HardwareConnectorState hardwareState,
            Set<HardwareConnectorTypes.NetworkType> wantedNetworkTypes,
            Map<HardwareConnectorTypes.NetworkType, DiscoveryResult.DiscoveryResultCode> discoveryState) {

        final Set<ANTNetworkType> wanted = new HashSet<ANTNetworkType>();

        // Only network types that map to an ANTNetworkType are handled; any other types are left
        // out of both wanted and discoveryState.
        for (HardwareConnectorTypes.NetworkType networkType : wantedNetworkTypes) {
            ANTNetworkType antNetworkType = ANTNetworkType.fromNetworkType(networkType);
            if (antNetworkType != null) {

                switch (hardwareState) {
                // Only a ready hardware state makes a network wanted; the other cases just record
                // why discovery cannot run.
                case HARDWARE_READY:
                    wanted.add(antNetworkType);
                    discoveryState.put(networkType, DiscoveryResult.DiscoveryResultCode.SUCCESS);
                    break;
                case HARDWARE_NOT_SUPPORTED:
                    discoveryState.put(networkType, DiscoveryResult.DiscoveryResultCode.HARDWARE_NOT_SUPPORTED);
                    break;
                case HARDWARE_NOT_ENABLED:
                    discoveryState.put(networkType, DiscoveryResult.DiscoveryResultCode.HARDWARE_NOT_ENABLED);
                    break;
                // Any other hardware state writes no result code and wants nothing, so this
                // refresh removes the network.
                default:
                    break;
                }
            }
        }

        // Updates the set in place, since the field is final: with {ANT_PLUS, SHIMANO} held and
        // {SHIMANO} wanted, retainAll leaves {SHIMANO} and addAll adds nothing.
        mNetworkTypes.retainAll(wanted);
        mNetworkTypes.addAll(wanted);

        final String networkTypesStr = toString(mNetworkTypes);

        mLogger.i("refreshDiscoveryState", hardwareState, networkTypesStr);
        // The current state decides whether to start, switch or stop scanning.
        handleEvent(Event.networks_changed);
    }

    public boolean isDiscovering() {
        // True while any network is wanted, even during a Recovering rest.
        return !mNetworkTypes.isEmpty();
    }

    /** Posts the event to the current state on mThread */
    public void handleEvent(final Event event, final Object... args) {

        mThread.post(new Runnable() {

            @Override
            public void run() {
                // The state is read under the lock but handled outside it; a handler that calls
                // setState takes the lock again there.
                final State state;
                synchronized (mustLock) {
                    state = mustLock.state;
                }
                state.handleEvent(event, args);
            }
        });
    }

    /** Stop discovery */
    public void shutdown() {
        mLogger.i("shutdown");

        // With nothing wanted, the networks_changed event leads Recovering and discovering states
        // to Ready, releasing any open channel on exit.
        mNetworkTypes.clear();
        handleEvent(Event.networks_changed);

        // The thread stops 3000 ms later, so the networks_changed event posted above can run
        // first.
        mThread.postDelayed(new Runnable() {

            @Override
            public void run() {
                mThread.stop();
            }
        }, 3000);
    }

    /**
     * Steps proximity down through 10, 7, 4, 1: a missing or 0 value becomes 10, 1 stays 1, and
     * others drop by 3 with a floor of 1, so 5 becomes 2 and 3 becomes 1.
     */
    public void decreaseSensitivity(ANTNetworkType networkType) {
        synchronized (mustLock) {
            final Integer proximity = mustLock.proximities.get(networkType);
            final int newProximity;
            if ((proximity == null) || (proximity == 0)) {
                newProximity = 10;
            } else if (proximity == 1) {
                newProximity = 1;
            } else {
                newProximity = Math.max(proximity - 3, 1);
            }
            mustLock.proximities.put(networkType, newProximity);

            mLogger.i("decreaseSensitivity", proximity, "to", newProximity);
        }
    }

    /**
     * Steps proximity up by 3 to a ceiling of 10, and from 10, 0 or missing sets it to 0; for
     * example 1 becomes 4, 8 becomes 10, and 10 then becomes 0.
     */
    public void increaseSensitivity(ANTNetworkType networkType) {
        synchronized (mustLock) {
            final Integer proximity = mustLock.proximities.get(networkType);
            final int newProximity;
            if ((proximity == null) || (proximity == 0) || (proximity == 10)) {
                newProximity = 0;
            } else {
                newProximity = Math.min(proximity + 3, 10);
            }
            mustLock.proximities.put(networkType, newProximity);

            mLogger.i("increaseSensitivity", proximity, "to", newProximity);
        }
    }

    /**
     * Posts the callback to mCallbackHandler, so subclass code runs later there rather than inside
     * the caller's mustLock block.
     */
    public void notifyDiscoveryResult(NotifyType type, final ANTSensorConnectionParams connectionParams) {
        mCallbackHandler.post(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case DISCOVERED:
                    onDeviceDiscovered(connectionParams);
                    break;
                case RSSI_CHANGED:
                    // Reads the RSSI when the runnable runs, so a later update may already be
                    // visible.
                    onDiscoveredDeviceRssiChanged(connectionParams, connectionParams.getRssi());
                    break;
                case LOST:
                    onDiscoveredDeviceLost(connectionParams);
                    break;
                }
            }
        });
    }

    public abstract void onDeviceDiscovered(ConnectionParams connectionParams);

    public abstract void onDiscoveredDeviceLost(ConnectionParams connectionParams);

    public abstract void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi);

    /**
     * Runs state_exit on the old state, swaps in the new one, starts or stops the poller to match
     * polls(), then runs state_entry, all under mustLock; it always returns true.
     */
    public boolean setState(State state) {
        synchronized (mustLock) {
            // Exit runs before the swap so a discovering state releases its channel and adjusts
            // proximity before the next state reads it.
            mustLock.state.handleEvent(Event.state_exit);
            mLogger.i("setState", mustLock.state, "to", state);

            mustLock.state = state;

            mLogger.setPrefix(state.toString());

            if (state.polls()) {
                // Each polling state starts with a fresh poller, so time limits apply from entry
                // into that state.
                mPoller.restart();
            } else {
                mPoller.stop();
            }

            mustLock.state.handleEvent(Event.state_entry);
        }
        return true;
    }

    public static String createDeviceName(ANTSensorType antSensorType, int deviceNumber) {
        // Sensor key and device number joined by a colon; device number 1234 gives the key, a
        // colon, then 1234.
        return antSensorType.getKey() + ":" + deviceNumber;
    }

    /**
     * Builds a bracketed list of each element's toString separated by spaces with the trailing
     * space trimmed; an empty set gives "[]".
     */
    private static String toString(CopyOnWriteArraySet<ANTNetworkType> networkTypes) {
        String result = "[";
        for (ANTNetworkType networkType : networkTypes) {
            result += networkType + " ";
        }
        return result.trim() + "]";
    }

    /**
     * Adds the current discovered CPs to the caller's set while holding the lock, so the map is
     * not changed during the copy.
     */
    public void getDiscoveredConnectionParams(Set<ConnectionParams> copyHere) {
        synchronized (mustLock) {
            copyHere.addAll(mustLock.discoveredCps.values());
        }
    }

    /**
     * Returns the other of the two networks only when it is wanted, else null; the discovering
     * states use this to pick the next scan.
     */
    public ANTNetworkType getNextNetworkType(ANTNetworkType networkType) {
        switch (networkType) {
        case ANT_PLUS:
            ANTNetworkType nextType = ANTNetworkType.SHIMANO;
            if (isWanted(nextType)) {
                return nextType;
            } else {
                return null;
            }
        case SHIMANO:
            nextType = ANTNetworkType.ANT_PLUS;
            if (isWanted(nextType)) {
                return nextType;
            } else {
                return null;
            }
        default:
            return null;
        }
    }

    public boolean isWanted(ANTNetworkType networkType) {
        return mNetworkTypes.contains(networkType);
    }

    /**
     * A network with no entry reads as 0, the same as the starting value.
     */
    public int getProximity(ANTNetworkType networkType) {
        synchronized (mustLock) {
            final Integer proximity = mustLock.proximities.get(networkType);
            return (proximity != null) ? proximity.intValue() : 0;
        }
    }
}
