/*
 * Wraps one device built from a ConnectionParams and relays its callbacks to registered listeners
 * and to a single observer. The constructor creates the device through the factory, handing it the
 * inner observer, and then calls init on it. Connection state reports are filtered under a lock
 * that holds the last state seen. Only a real change is posted to the listeners through the
 * callback handler, and it is passed straight to the observer on the reporting thread. Error and
 * capability reports are always posted to listeners. Discovery requests and firmware notices go
 * directly to the observer, and the getters read from the device or its connection params.
 */
package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.connections.params.CapabilityStore;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SensorConnectionImplem implements SensorConnection {

    /**
     * Holds the state that is only read or written while synchronized on this instance. Because it
     * starts at DISCONNECTED, a first DISCONNECTED report from the device counts as no change and
     * is not forwarded.
     */
    public static class MustLock {
        SensorConnectionState lastConnectionState = SensorConnectionState.DISCONNECTED;
    }

    private final BaseDevice mDevice;

    private final Context mContext;

    /**
     * Being a set, it holds a listener added twice only once. Being copy-on-write, the posted
     * loops iterate a snapshot, so adding or removing listeners during a callback neither throws
     * nor alters the loop in progress.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    private final Observer mObserver;

    private final MustLock mustLock = new MustLock();

    /**
     * Every listener callback is posted through this handler rather than called directly, so
     * listeners are not run on the thread the device reports from.
     */
    private final Handler mCallbackHandler = Handler.main(SensorConnectionImplem.class.getSimpleName());

    private final Logger logger;

    public SensorConnectionImplem(final Context context,
                                  final ConnectionParams connectionParams,
                                  final Observer observer,
                                  final Listener listener) {
        super();

        // connectionParams must be non-null, since its name is read here before anything else.
        logger = new Logger(SensorConnectionImplem.class.getSimpleName() + " " + connectionParams.getName());

        this.mContext = context;
        this.mObserver = observer;

        // A null listener is skipped. Otherwise it is registered before the device exists, so it
        // hears the earliest callbacks.
        if (listener != null)
            addListener(listener);

        logger.v("<<Construct>> Creating device", connectionParams);
        // mBaseDeviceObserver is already set here, even though it is declared further down,
        // because instance field initializers run before the constructor body.
        mDevice = BaseDeviceFactory.create(context, connectionParams, mBaseDeviceObserver);
        // init comes after mDevice is assigned, so callbacks fired during init can use mDevice and
        // the getters that read it.
        mDevice.init();
    }

    @Override
    public void addListener(final Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void disconnect() {
        logger.i("disconnect");
        // The device is told to disconnect first, and then the observer is asked to drop this
        // connection; SensorConnectionSet removes it from its collection at this point.
        mDevice.disconnect();
        mObserver.onDeviceDisconnectRequested(this);
    }

    private final BaseDevice.Observer mBaseDeviceObserver = new BaseDevice.Observer() {


        // Returns true only when the new state differs from the recorded one. For example,
        // CONNECTING followed by CONNECTING yields true and then false. The compare and the store
        // share one lock, so two threads reporting the same new state cannot both see a change.
        private boolean setConnectionState(SensorConnectionState lastConnectionState) {
            boolean modified = false;

            synchronized (mustLock) {
                if (mustLock.lastConnectionState != lastConnectionState) {
                    logger.d(
                            "setConnectionState from", mustLock.lastConnectionState,
                            "to", lastConnectionState);
                    mustLock.lastConnectionState = lastConnectionState;
                    modified = true;
                }
            }

            return modified;
        }

        @Override
        public void onDeviceError(BaseDevice baseDevice, final SensorConnectionError error) {
            logger.w("<< BaseDevice onDeviceError", error);

            // Inform the SensorConnection listeners
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        listener.onSensorConnectionError(SensorConnectionImplem.this, error);
                    }
                }
            });

            GoogleAnalytics.deviceError(getContext(), mDevice.getProductType(), error);
        }

        @Override
        public void onDeviceConnectionStateChanged(BaseDevice device, final SensorConnectionState state) {
            logger.d("<< BaseDevice onDeviceConnectionStateChanged", device, state);

            // Check for change of state
            if (setConnectionState(state)) {

                // Inform the SensorConnection listeners
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener listener : mListeners) {
                            listener.onSensorConnectionStateChanged(SensorConnectionImplem.this, state);
                        }

                        // This runs after the loop, so every current listener still receives the
                        // disconnected state. Afterwards all listeners are dropped and must be
                        // added again to hear from this connection.
                        if (state.isDisconnected()) {
                            logger.v("onDeviceConnectionStateChanged disconnected, clearing listeners");
                            mListeners.clear();
                        }
                    }
                });

                // Inform the observer
                mObserver.onSensorConnectionStateChanged(SensorConnectionImplem.this, state);
            }
        }

        @Override
        public void onFirmwareUpdateRequired(BaseDevice device, String productName, String version) {
            logger.d("<< BaseDevice onFirmwareUpdateRequired", productName, version);

            mObserver.onFirmwareUpdateRequired(SensorConnectionImplem.this, productName, version);
        }

        @Override
        public boolean isDiscovering(final NetworkType networkType) {
            // Discovery requests from the device pass to the observer unchanged.
            return mObserver.isDiscovering(networkType);
        }

        @Override
        public DiscoveryResult startDiscovery(final DiscoveryListener discoveryListener,
                                              final NetworkType... networkTypes) {
            return mObserver.startDiscovery(discoveryListener, networkTypes);
        }

        @Override
        public void stopDiscovery(final DiscoveryListener discoveryListener) {
            mObserver.stopDiscovery(discoveryListener);
        }

        @Override
        public void onNewCapabilityDetected(BaseDevice device, final CapabilityType capabilityType) {
            logger.d("<< BaseDevice onNewCapabilityDetected", capabilityType);

            // Register newly discovered capability
            final ConnectionParams cp = getConnectionParams();
            // A type is stored only if the params do not already list it, so repeated detections
            // register it once. Listeners are still notified on every detection.
            if (!cp.getCapabilities(mContext).contains(capabilityType)) {
                CapabilityStore.register(mContext, cp, capabilityType);
            }

            // Inform the SensorConnection listeners
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        listener.onNewCapabilityDetected(SensorConnectionImplem.this, capabilityType);
                    }
                }
            });
        }
    };

    /**
     * @return ConnectionParams
     */
    @Override
    public ConnectionParams getConnectionParams() {
        return mDevice.getConnectionParams();
    }

    /**
     * @return current connection state
     */
    @Override
    public SensorConnectionState getConnectionState() {
        return mDevice.getConnectionState();
    }

    /**
     * @return Context
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Collection<CapabilityType> getCurrentCapabilities() {
        return mDevice.getCurrentCapabilities();
    }

    @Override
    public Capability getCurrentCapability(final CapabilityType capabilityType) {
        return mDevice.getCurrentCapability(capabilityType);
    }

    @Override
    public BaseDevice getDevice() {
        return mDevice;
    }

    @Override
    public String getDeviceName() {
        return getConnectionParams().getName();
    }

    @Override
    public Collection<CapabilityType> getExpectedCapabilities() {
        return getConnectionParams().getCapabilities(mContext);
    }

    @Override
    public String getId() {
        return getConnectionParams().getId();
    }

    @Override
    public NetworkType getNetworkType() {
        return getConnectionParams().getNetworkType();
    }

    @Override
    public ProductType getProductType() {
        return mDevice.getProductType();
    }

    @Override
    public int getRssi() {
        return mDevice.getRssi();
    }

    @Override
    public boolean isConnected() {
        // This reads the device's own state, not the filtered lastConnectionState, so the two may
        // differ for a moment.
        return (mDevice.getConnectionState() == SensorConnectionState.CONNECTED);
    }

    @Override
    public void removeListener(final Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public String toString() {
        return "SensorConnection [name=" + getDeviceName() + "]";
    }

}
