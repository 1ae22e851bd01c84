package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.Packet;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Turns the packets of one or more characteristics into capability data. A device registers its
 * helpers, hands them every packet, and asks them for the capabilities they have registered.
 */
public abstract class CharacteristicHelper {

    /**
     * What a helper needs from its device.
     */
    public interface Observer {

        Capability getCurrentCapability(Capability.CapabilityType capabilityType);

        ProductType getProductType();

        boolean isConnected();

        void onNewCapabilityDetected(Capability.CapabilityType capabilityType);
    }

    private static final Logger L = new Logger("CharacteristicHelper");

    /** Listener callbacks are posted here, so they run on the main thread. */
    protected final Handler mCallbackHandler = Handler.main("CharacteristicHelper");

    private final Observer mObserver;

    private final Set<Capability.CapabilityType> mCapabilities = EnumSet.noneOf(Capability.CapabilityType.class);

    private boolean mEnabled = true;

    public CharacteristicHelper(Observer observer) {
        mObserver = observer;
    }

    public Observer getObserver() {
        return mObserver;
    }

    public abstract void processPacket(Packet packet);

    /** Removes the listeners of every capability of this helper. */
    public void clearListeners() {
    }

    /**
     * Records that this helper provides the capability; the observer hears of it the first time.
     */
    protected void registerCapability(Capability.CapabilityType capabilityType) {
        boolean added;
        synchronized (mCapabilities) {
            added = mCapabilities.add(capabilityType);
        }
        if (added) {
            L.i("registerCapability", getClass().getSimpleName(), capabilityType);
            mObserver.onNewCapabilityDetected(capabilityType);
        }
    }

    public Collection<Capability.CapabilityType> getCapabilities() {
        synchronized (mCapabilities) {
            return Collections.unmodifiableSet(EnumSet.copyOf(mCapabilities));
        }
    }

    public boolean hasCapability(Capability.CapabilityType capabilityType) {
        synchronized (mCapabilities) {
            return mCapabilities.contains(capabilityType);
        }
    }

    public synchronized void enable() {
        mEnabled = true;
    }

    public synchronized void disable() {
        mEnabled = false;
    }

    public synchronized boolean isEnabled() {
        return mEnabled;
    }

    public ProductType getProductType() {
        return mObserver.getProductType();
    }

    public boolean isConnected() {
        return mObserver.isConnected();
    }

    /**
     * Calls the hook for the new state; every state other than CONNECTED also calls
     * onDeviceNotConnected().
     */
    public void onDeviceConnectionStateChanged(SensorConnectionState state) {
        switch (state) {
            case CONNECTED:
                onDeviceConnected();
                return;
            case CONNECTING:
                onDeviceConnecting();
                break;
            case DISCONNECTING:
                onDeviceDisconnecting();
                break;
            case DISCONNECTED:
                onDeviceDisconnected();
                break;
        }
        onDeviceNotConnected();
    }

    public void onDeviceConnecting() {
    }

    public void onDeviceConnected() {
    }

    public void onDeviceDisconnecting() {
    }

    public void onDeviceDisconnected() {
    }

    public void onDeviceNotConnected() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
