/*
 * Runs Bluetooth LE discovery and keeps track of which devices can be seen right now.
 * startDiscovery checks the hardware state, starts the scanner, adds already-connected connections
 * to the visible set, and starts a poller and the Timex checker. Results from the scanner and from
 * the Timex checker both go to onDiscoveryResult, which matches devices by lower-cased address and
 * name; each poll drops devices whose RSSI is stale and cycles the scanner off and on. All
 * discovery state lives in mustLock and is only touched inside synchronized blocks, while listener
 * callbacks are posted through DiscoveryHelper to a handler. A non-null discovery helper is the
 * only marker of an active session, so stopDiscovery clears it first and any later results or
 * polls are ignored.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.ralrevio.common.intents.BluetoothIntentListener;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.Features;
import com.ralrevio.connector.util.btle.BTLEChecker;
import com.ralrevio.connector.util.btle.BTLEChecker.BTLEStatus;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Discovers BTLE devices.
 */
public class BTLEStack extends Stack {

    private final static Logger LOG = new Logger("BTLEStack");

    /**
     * The poller treats a device whose last RSSI update is 20 or more seconds old as gone: it
     * zeroes the RSSI, removes the device and reports it lost.
     */
    private static final long MAX_DISCOVERED_DEVICE_RSSI_AGE_SEC = 20; // After this period we can assume the device has gone

    /**
     * The scanner runs for 18 polls and then sleeps for DISCOVERY_CYCLE_SLEEP_POLLS (2) polls, so
     * one cycle lasts 20 polls; the poll count is reset when the scanner restarts.
     */
    private static final long DISCOVERY_CYCLE_ACTIVE_POLLS = 18; // Cycle discovery every 20 seconds

    private static final long DISCOVERY_CYCLE_SLEEP_POLLS = 2;

    // Parent methods --------------------------------------------------------------------------------------------------------------------------------

    private final BTLEStackScanner.Parent mBTLEStackScannerParent = new BTLEStackScanner.Parent() {

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public void onDiscoveryResult(String scanMethod, BluetoothDevice bluetoothDevice, int rssi, SensorType sensorType,
                                      BTLEAdvData advData) {
            // Scanner results go to the same method the Timex checker uses, so both share the
            // device matching and the lock handling.
            BTLEStack.this.onDiscoveryResult(scanMethod, bluetoothDevice, rssi, sensorType, advData);
        }

    };

    // Must Lock --------------------------------------------------------------------------------------------------------------------------------

    public static class MustLock { // Must be synchronized

        /**
         * Non-null only between a successful startDiscovery and the next stopDiscovery;
         * onDiscoveryResult and the poller treat null as not discovering and return early.
         */
        DiscoveryHelper discoveryHelper; // If not null, we are discovering
        /**
         * Devices seen in the current session; cleared on each successful start and pruned by the
         * poller.
         */
        final Set<BTLEConnectionParams> discoveredParams = new HashSet<>();
        /**
         * Nothing in this class ever removes entries, so the analytics event for a device fires at
         * most once per BTLEStack instance, judged by BTLEConnectionParams equality.
         */
        final Set<BTLEConnectionParams> discoveredParamsHistory = new HashSet<BTLEConnectionParams>();

    }

    /**
     * Single lock object guarding all three fields; every read and write of them in this class
     * happens inside synchronized (mustLock).
     */
    private final MustLock mustLock= new MustLock();

    private final RunPoller mDiscoveryPoller = RunPoller.main(1000, "BTLEStack.Discovery", new Runnable() {

        @Override
        public void run() {
            synchronized (mustLock) {
                // A poll can still arrive after stopDiscovery has nulled the helper, because the
                // poller is stopped outside the lock; such polls return here.
                if (mustLock.discoveryHelper == null) {
                    LOG.e("onDiscoveryPoll unexpected poll while NOT discovering");
                    return;
                }

                final long pollCount = mDiscoveryPoller.getPollCount();
                // Example: at counts 1 to 17 the scanner keeps running; at 18 it stops; at 20 it
                // restarts and the count is reset, so the next cycle begins. At every other count
                // only the staleness sweep below runs.
                if (pollCount == DISCOVERY_CYCLE_ACTIVE_POLLS) {
                    LOG.i("onDiscoveryPoll discovery sleeping");
                    mBTLEStackScanner.stopDiscovery();

                } else if (pollCount == (DISCOVERY_CYCLE_ACTIVE_POLLS + DISCOVERY_CYCLE_SLEEP_POLLS)) {
                    // Restart discovery
                    final DiscoveryResultCode result = mBTLEStackScanner.startDiscovery();
                    LOG.ie(result.success(), "onDiscoveryPoll startDiscovery", result);
                    mDiscoveryPoller.resetPollCount();
                }

                // Remove discovered devices we haven't seen in a while
                final Iterator<BTLEConnectionParams> paramsIt = mustLock.discoveredParams.iterator();
                // Entries are removed through the iterator because the set changes while it is
                // being walked. Example: a device last heard 25 s ago is dropped, while one heard
                // 5 s ago stays.
                while (paramsIt.hasNext()) {
                    final BTLEConnectionParams connectionParams = paramsIt.next();
                    if (connectionParams.getRssiTime().getAge().asSeconds() >= MAX_DISCOVERED_DEVICE_RSSI_AGE_SEC) {
                        LOG.w("onDiscoveryPoll discovered device lost", connectionParams);
                        // The RSSI is zeroed before the lost callback is posted, so a listener
                        // reading these params sees no signal.
                        connectionParams.setRssi(0);
                        paramsIt.remove();
                        // This only posts the callback, so the listener runs later and outside
                        // this lock.
                        mustLock.discoveryHelper.notifyDiscoveredDeviceLost(connectionParams);
                    }
                }
            }
        }
    });

    // Other things --------------------------------------------------------------------------------------------------------------------------------

    private final BTLEStackScanner mBTLEStackScanner;

    private final BluetoothIntentListener mBluetoothIntentListener = new BluetoothIntentListener() {
        @Override
        public void onBtleStateChanged(BtleState newState, BtleState oldState) {
            LOG.i("onBtleStateChanged from", oldState, "to", newState);

            // Discovery is stopped and every BTLE device connection is interrupted before
            // observers hear about the new state.
            if (newState.ordinal() == 1) { // Stop everything when the btle stack is disabling
                stopDiscovery();
                interuptAll("BTLEStack BluetoothAdapter.DISABLING");
            }

            // Observers are told on every state change, and they get the state freshly read from
            // BTLEChecker rather than newState.
            mObserver.onHardwareStateChanged(BTLEStack.this, getHardwareState());
        }
    };

    public BTLEStack(Context context, Observer observer) {
        super(context, observer);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The listener started here is stopped only in shutdown.
        mBluetoothIntentListener.start(context);

        // Timex devices enter the normal discovery path with a fixed RSSI of -100, sensor type
        // DISPLAY and no advertising data, so they never overwrite the stored advertising data of
        // an existing entry.
        mTimexChecker = new TimexChecker() {
            @Override
            public void onTimexDiscovered(String scanMethod, BluetoothDevice bluetoothDevice) {
                BTLEStack.this.onDiscoveryResult(scanMethod, bluetoothDevice, -100, SensorType.DISPLAY, null);
            }
        };

        // The scanner is created last; its callbacks reach onDiscoveryResult, which ignores
        // results until a session has begun.
        mBTLEStackScanner = BTLEStackScanner.create(mBTLEStackScannerParent);
    }

    @Override
    public Logger L() {
        return LOG;
    }

    @Override
    public void getDiscoveredConnectionParams(Set<ConnectionParams> results) {
        synchronized (mustLock) {
            // Adds a snapshot of the devices visible right now to the caller's set under the lock;
            // the caller's set is not cleared first.
            results.addAll(mustLock.discoveredParams);
        }
    }

    @Override
    public HardwareConnectorState getHardwareState() {
        // Both not-supported statuses become HARDWARE_NOT_SUPPORTED, and any status not handled
        // here throws AssertionError.
        final BTLEStatus btleStatus = BTLEChecker.checkStatus(mContext);
        switch (btleStatus) {
            case BTLE_NOT_SUPPORTED:
            case BT_NOT_SUPPORTED:
                return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;

            case BTLE_NOT_ENABLED:
                return HardwareConnectorState.HARDWARE_NOT_ENABLED;

            case BTLE_ENABLED:
                return HardwareConnectorState.HARDWARE_READY;

            default:
                throw new AssertionError("Unexpected enum constant " + btleStatus);
        }
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.BTLE;
    }

    public void interuptAll(String msg) {
        LOG.i("interuptAll", msg);

        final Collection<SensorConnection> sensorConnections = getSensorConnections();
        for (SensorConnection sensorConnection : sensorConnections) {
            BaseDevice device = sensorConnection.getDevice();
            // Only connections whose device is a BTLEDevice are interrupted; all others are
            // skipped.
            if (device instanceof BTLEDevice) {
                ((BTLEDevice) device).interrupt(msg);
            }
        }
    }

    @Override
    public boolean isDiscovering() {
        synchronized (mustLock) {
            return mustLock.discoveryHelper != null;
        }
    }

    @Override
    public boolean isEnabled() {
        return getHardwareState().ready();
    }

    // Discovery --------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void refreshDiscoveryState(Set<NetworkType> networks, Map<NetworkType, DiscoveryResultCode> map) {
        // The map gets a BTLE entry only when BTLE is requested; stopping leaves the map
        // untouched.
        if (networks.contains(NetworkType.BTLE)) {
            map.put(NetworkType.BTLE, startDiscovery());
        } else {
            stopDiscovery();
        }
    }

    private DiscoveryResultCode startDiscovery() {
        // The hardware state is checked before the lock is taken; not-enabled and not-supported
        // return the matching result codes without touching the scanner.
        final HardwareConnectorState hardwareState = getHardwareState();
        LOG.ie(hardwareState.ready(), "startDiscovery", hardwareState);
        switch (hardwareState) {
            case HARDWARE_NOT_ENABLED:
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;

            case HARDWARE_NOT_SUPPORTED:
                return DiscoveryResultCode.HARDWARE_NOT_SUPPORTED;

            case HARDWARE_READY:
                synchronized (mustLock) {
                    // A second start during an active session returns
                    // DISCOVERY_ALREADY_IN_PROGRESS and leaves the scanner, poller and visible set
                    // as they are.
                    if (mustLock.discoveryHelper != null) {
                        LOG.v("startDiscovery DISCOVERY_ALREADY_IN_PROGRESS");
                        return DiscoveryResultCode.DISCOVERY_ALREADY_IN_PROGRESS;
                    }

                    final DiscoveryResultCode result = mBTLEStackScanner.startDiscovery();
                    // Session state is set up only if the scanner started; on failure the helper
                    // stays null, so isDiscovering remains false, and the failure code is passed
                    // back.
                    if (result.success()) {
                        LOG.i("startDiscoveryInternal OK");
                        synchronized (mustLock) {
                            // Because the set is cleared, devices from an earlier session must be
                            // found again; connected connections are added back at once so
                            // listeners see them as discovered.
                            mustLock.discoveredParams.clear();
                            mustLock.discoveryHelper = new DiscoveryHelper(mObserver);
                            // Send preexisting connections
                            for (SensorConnection sensorConnection : getSensorConnections()) {
                                if (sensorConnection.isConnected()) {
                                    final ConnectionParams connectionParams = sensorConnection.getConnectionParams();
                                    mustLock.discoveryHelper.notifyDeviceDiscovered(connectionParams);
                                    // Connected entries join the visible set, so they go through
                                    // the same staleness sweep as scanned devices.
                                    mustLock.discoveredParams.add((BTLEConnectionParams) connectionParams);
                                }
                            }
                        }

                        // The poller is skipped when feature 15 is enabled
                        if (!Features.isEnabled(15)) {
                            mDiscoveryPoller.start();
                        }

                        // The Timex checker starts only after the helper exists, so
                        // onDiscoveryResult does not drop its reports.
                        mTimexChecker.startDiscovery(mContext);

                    } else {
                        LOG.e("startDiscoveryInternal FAILED");
                    }
                    return result;
                }

            default:
                throw new AssertionError("startDiscoveryInternal unexpected enum constant " + hardwareState);
        }
    }

    public void onDiscoveryResult(String scanMethod, BluetoothDevice bluetoothDevice, int rssi, SensorType sensorType,
                                  BTLEAdvData advData) {
        synchronized (mustLock) {
            // Results from a scan that is still winding down after stopDiscovery arrive here and
            // are dropped.
            if (mustLock.discoveryHelper == null) {
                LOG.w("onDiscoveryResult rcvd while not discovering");
                return;
            }

            BTLEConnectionParams connectionParams = null;
            // Linear search that compares addresses case-insensitively (lower-cased with
            // Locale.US) and names exactly; either side may be null, and two nulls count as equal.
            // Example: "AA:BB:CC" named "HRM" matches a stored "aa:bb:cc" named "HRM", but the
            // same address with a different name creates a new entry.
            for (BTLEConnectionParams cp : mustLock.discoveredParams) {
                final BluetoothDevice cpBluetoothDevice = cp.getBluetoothDevice();
                final String thisName = bluetoothDevice.getName();
                final String cpName = cpBluetoothDevice.getName();
                String thisAddr = bluetoothDevice.getAddress();
                if (thisAddr != null) {
                    thisAddr = thisAddr.toLowerCase(Locale.US);
                }
                String cpAddr = cpBluetoothDevice.getAddress();
                if (cpAddr != null) {
                    cpAddr = cpAddr.toLowerCase(Locale.US);
                }
                if (nullSafeEquals(thisAddr, cpAddr) && nullSafeEquals(thisName, cpName)) {
                    connectionParams = cp;
                    break;
                }
            }

            if (connectionParams != null) {
                LOG.v("onDiscoveryResult device already found", connectionParams);
                connectionParams.setRssi(rssi);
                // Null advertising data, which the Timex checker always passes, keeps the
                // advertising data already stored.
                if (advData != null) {
                    connectionParams.setAdvData(advData);
                }
                // A repeat sighting refreshes the RSSI and posts an RSSI-changed callback instead
                // of a new discovery.
                mustLock.discoveryHelper.notifyDiscoveredDeviceRssiChanged(connectionParams);

            } else {
                // The scan method and sensor type come from this first sighting; later sightings
                // never change them.
                connectionParams = new BTLEConnectionParams(scanMethod, bluetoothDevice, sensorType);
                connectionParams.setRssi(rssi);

                LOG.i("onDiscoveryResult new device found", connectionParams);

                mustLock.discoveredParams.add(connectionParams);
                mustLock.discoveryHelper.notifyDeviceDiscovered(connectionParams);

                // Send GA message
                if (!mustLock.discoveredParamsHistory.contains(connectionParams)) {
                    final ProductType productType = connectionParams.getProductType();
                    GoogleAnalytics.discoveredDevice(mContext, productType);
                    mustLock.discoveredParamsHistory.add(connectionParams);
                }
            }
        }
    }

    public void stopDiscovery() {
        boolean wasDiscovering;
        synchronized (mustLock) {
            // The flag is read and cleared in one locked step, so when callers race, only one of
            // them sees wasDiscovering true and stops the scanner.
            wasDiscovering = mustLock.discoveryHelper != null;
            mustLock.discoveryHelper = null;
        }

        if (wasDiscovering) {
            LOG.i("stopDiscovery");
            mBTLEStackScanner.stopDiscovery();
        } else {
            LOG.i("stopDiscovery already stopped");
        }

        // The poller and the Timex checker are stopped on every call, whether or not a session was
        // active.
        mDiscoveryPoller.stop();

        mTimexChecker.stopDiscovery();
    }

    // If we are currently discovering we need to notify the listener
    public class DiscoveryHelper {

        /**
         * Every callback is posted through this handler, so listener methods run after the posting
         * code has released mustLock; each session gets a new helper with its own handler.
         */
        private final Handler mCallbackHandler = Handler.main("DiscoveryHelper");

        private final DiscoveryListener mListener;

        public DiscoveryHelper(DiscoveryListener listener) {
            mListener = listener;
        }

        public void notifyDeviceDiscovered(final ConnectionParams connectionParams) {
            // This is the only notifier that rejects null params, and it throws at post time
            // rather than inside the listener.
            if (connectionParams == null)
                throw new IllegalArgumentException();
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDeviceDiscovered(connectionParams);
                }
            });
        }

        public void notifyDiscoveredDeviceLost(final ConnectionParams connectionParams) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDiscoveredDeviceLost(connectionParams);
                }
            });
        }

        public void notifyDiscoveredDeviceRssiChanged(final BTLEConnectionParams connectionParams) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The RSSI is read when the runnable runs, not when it is posted, so if
                    // several updates are queued the listener gets the latest value each time.
                    mListener.onDiscoveredDeviceRssiChanged(connectionParams, connectionParams.getRssi());
                }
            });
        }
    }

    private static boolean nullSafeEquals(Object o1, Object o2) {
        // Two nulls are equal; a null and a non-null are not.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @Override
    public void shutdown() {
        LOG.i("shutdown");
        // The base shutdown runs first, then the Bluetooth listener is stopped so no later state
        // change triggers another stop, then discovery is stopped.
        super.shutdown();

        mBluetoothIntentListener.stop();

        stopDiscovery();
    }

    // Helpers --------------------------------------------------------------------------------------------------------------------------------

    private final TimexChecker mTimexChecker;

}
