/*
 * Forms the shared base of a sensor reached over one network: it holds the context, the connection
 * parameters and the observer given at construction, and a registry of characteristic helpers
 * keyed by helper class. Incoming packets go through processPacket to every enabled helper in
 * registration order, and capability queries are answered from the same enabled helpers. Readers
 * iterate over a copy of the registry taken under its lock, so helpers can be registered while
 * packets are being processed. Name, product type and RSSI are read from the connection parameters
 * rather than stored.
 */
package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A sensor reached through one network. Its registered characteristic helpers turn the packets it
 * receives into the capabilities it offers.
 */
public abstract class BaseDevice {

    /**
     * Receives the device's state changes and requests.
     */
    public interface Observer {

        void onDeviceError(BaseDevice device, SensorConnectionError error);

        void onDeviceConnectionStateChanged(BaseDevice device, SensorConnectionState state);

        void onFirmwareUpdateRequired(BaseDevice device, String productName, String version);

        boolean isDiscovering(NetworkType networkType);

        DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes);

        void stopDiscovery(DiscoveryListener discoveryListener);

        /**
         * Receives each capability passed to this device's onNewCapabilityDetected, together with
         * the device.
         */
        void onNewCapabilityDetected(BaseDevice device, Capability.CapabilityType capabilityType);
    }

    private final Context mContext;

    private final ConnectionParams mConnectionParams;

    private final Observer mObserver;

    /** Guarded by itself. */
    protected final Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> mHelpers = new LinkedHashMap<>();

    public BaseDevice(Context context, ConnectionParams connectionParams, Observer observer) {
        mContext = context;
        mConnectionParams = connectionParams;
        mObserver = observer;
    }

    public abstract Logger L();

    public abstract void init();

    public abstract void disconnect();

    public abstract SensorConnectionState getConnectionState();

    public boolean isConnected() {
        // Requires the subclass's getConnectionState to return a non-null state.
        return getConnectionState().isConnected();
    }

    public Context getContext() {
        return mContext;
    }

    public ConnectionParams getConnectionParams() {
        return mConnectionParams;
    }

    public Observer getObserver() {
        return mObserver;
    }

    public String getName() {
        return mConnectionParams.getName();
    }

    public ProductType getProductType() {
        return mConnectionParams.getProductType();
    }

    public int getRssi() {
        return mConnectionParams.getRssi();
    }

    /** Replaces any helper of the same class. */
    public void registerHelper(CharacteristicHelper helper) {
        synchronized (mHelpers) {
            // Putting an existing key swaps the helper but keeps its original place in the
            // iteration order.
            mHelpers.put(helper.getClass(), helper);
        }
    }

    public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> helperClass) {
        synchronized (mHelpers) {
            return mHelpers.get(helperClass);
        }
    }

    public Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> copyHelpers() {
        synchronized (mHelpers) {
            // The snapshot lets callers iterate and call into helpers without holding the lock, so
            // a helper registered meanwhile is seen on the next call, not mid-loop.
            return new LinkedHashMap<>(mHelpers);
        }
    }

    /** Hands the packet to every enabled helper. */
    public void processPacket(Packet packet) {
        for (CharacteristicHelper helper : copyHelpers().values()) {
            if (helper.isEnabled()) {
                helper.processPacket(packet);
            }
        }
    }

    /** @return the enabled helper that registered the capability, or null. */
    public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
        for (CharacteristicHelper helper : copyHelpers().values()) {
            // Returns the first match in registration order; a helper must both report the type
            // and implement Capability, otherwise it is skipped.
            if (helper.isEnabled() && helper.hasCapability(capabilityType) && helper instanceof Capability) {
                return (Capability) helper;
            }
        }
        return null;
    }

    public Collection<Capability.CapabilityType> getCurrentCapabilities() {
        // An EnumSet collapses a capability reported by several helpers into one entry; with no
        // enabled helpers the result is empty.
        Set<Capability.CapabilityType> types = EnumSet.noneOf(Capability.CapabilityType.class);
        for (CharacteristicHelper helper : copyHelpers().values()) {
            if (helper.isEnabled()) {
                types.addAll(helper.getCapabilities());
            }
        }
        return types;
    }

    public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
        mObserver.onNewCapabilityDetected(this, capabilityType);
    }
}
