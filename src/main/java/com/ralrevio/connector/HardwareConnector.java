/*
 * Routes discovery and connection requests to per-network stacks and sends stack events back out.
 * The constructor builds one stack and keys it by its network type; each stack reports to
 * mStackObserver, which passes hardware and firmware events to the single Listener and sends each
 * discovery event only to the discovery listeners whose network set holds the device's network.
 * Starting or stopping discovery edits the listener map under its lock, then refreshDiscoveryState
 * rebuilds the union of wanted networks and hands it to every stack, collecting a result code per
 * network.
 */
package com.ralrevio.connector;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.conn.stacks.btle.BTLEStack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The entry point of the connector: discovers sensors and connects to them. Each network is a
 * Stack; this build has the Bluetooth LE stack. Any number of listeners may discover at once, each
 * on its own networks; discovery runs on the union of them.
 */
public class HardwareConnector {

    /**
     * Hears of hardware state changes and firmware updates.
     */
    public interface Listener {

        void onHardwareConnectorStateChanged(NetworkType networkType, HardwareConnectorState hardwareConnectorState);

        void onFirmwareUpdateRequired(SensorConnection sensorConnection, String productName, String version);
    }

    private static final Logger L = new Logger("HardwareConnector");

    private final Listener mListener;

    /**
     * Filled only in the constructor and read without a lock afterwards; an EnumMap walks stacks
     * in the enum's declared order.
     */
    private final Map<NetworkType, Stack> mStacks = new EnumMap<>(NetworkType.class);

    /** The networks each listener discovers on. Guarded by itself. */
    private final Map<DiscoveryListener, Set<NetworkType>> mDiscoveryListeners = new LinkedHashMap<>();

    /**
     * Stacks also reach discovery through this observer, so a stack starting or stopping discovery
     * goes through the same listener bookkeeping as outside callers.
     */
    private final Stack.Observer mStackObserver = new Stack.Observer() {

        @Override
        public void onHardwareStateChanged(Stack stack, HardwareConnectorState hardwareState) {
            mListener.onHardwareConnectorStateChanged(stack.getNetworkType(), hardwareState);
        }

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            // listenersFor returns a copy, so listeners run outside the lock and may start or stop
            // discovery from the callback without changing the list being walked.
            for (DiscoveryListener listener : listenersFor(connectionParams)) {
                listener.onDeviceDiscovered(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
            for (DiscoveryListener listener : listenersFor(connectionParams)) {
                listener.onDiscoveredDeviceLost(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
            for (DiscoveryListener listener : listenersFor(connectionParams)) {
                listener.onDiscoveredDeviceRssiChanged(connectionParams, rssi);
            }
        }

        @Override
        public boolean isDiscovering(NetworkType networkType) {
            return HardwareConnector.this.isDiscovering(networkType);
        }

        @Override
        public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
            return HardwareConnector.this.startDiscovery(discoveryListener, networkTypes);
        }

        @Override
        public void stopDiscovery(DiscoveryListener discoveryListener) {
            HardwareConnector.this.stopDiscovery(discoveryListener);
        }

        @Override
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String productName, String version) {
            mListener.onFirmwareUpdateRequired(sensorConnection, productName, version);
        }
    };

    public HardwareConnector(Context context, Listener listener) {
        mListener = listener;
        Stack btleStack = new BTLEStack(context, mStackObserver);
        mStacks.put(btleStack.getNetworkType(), btleStack);
    }

    /**
     * Example: with listener A registered on the device's network and B on another, the result is
     * [A]; order follows registration order of the LinkedHashMap.
     */
    private List<DiscoveryListener> listenersFor(ConnectionParams connectionParams) {
        List<DiscoveryListener> listeners = new ArrayList<>();
        synchronized (mDiscoveryListeners) {
            for (Map.Entry<DiscoveryListener, Set<NetworkType>> entry : mDiscoveryListeners.entrySet()) {
                if (entry.getValue().contains(connectionParams.getNetworkType())) {
                    listeners.add(entry.getKey());
                }
            }
        }
        return listeners;
    }

    /**
     * Starts discovery for the listener on the given networks, or on every network when none is
     * given.
     */
    public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes) {
        Set<NetworkType> networks = EnumSet.noneOf(NetworkType.class);
        // With no types given, the set is every network that has a stack here, not every
        // NetworkType value.
        if (networkTypes.length == 0) {
            networks.addAll(mStacks.keySet());
        } else {
            networks.addAll(Arrays.asList(networkTypes));
        }
        L.i("startDiscovery", networks);
        synchronized (mDiscoveryListeners) {
            // put replaces an earlier set for the same listener, so calling again narrows or
            // widens its networks instead of adding to them; the listener keeps its place in
            // iteration order.
            mDiscoveryListeners.put(discoveryListener, networks);
        }
        return refreshDiscoveryState();
    }

    public void stopDiscovery(DiscoveryListener discoveryListener) {
        L.i("stopDiscovery");
        synchronized (mDiscoveryListeners) {
            mDiscoveryListeners.remove(discoveryListener);
        }
        // Recomputing after removal lets stacks stop discovery on networks no remaining listener
        // wants; the result is dropped.
        refreshDiscoveryState();
    }

    /** Stops discovery for every listener. */
    public void stopDiscovery() {
        L.i("stopDiscovery all");
        synchronized (mDiscoveryListeners) {
            mDiscoveryListeners.clear();
        }
        refreshDiscoveryState();
    }

    private DiscoveryResult refreshDiscoveryState() {
        // Example: A wants {X} and B wants {X}; the union is {X}, and after B stops it is still
        // {X}, so discovery on X goes on until A stops too. The stacks are called after the lock
        // is released.
        Set<NetworkType> networks = EnumSet.noneOf(NetworkType.class);
        synchronized (mDiscoveryListeners) {
            for (Set<NetworkType> listenerNetworks : mDiscoveryListeners.values()) {
                networks.addAll(listenerNetworks);
            }
        }
        Map<NetworkType, DiscoveryResultCode> results = new EnumMap<>(NetworkType.class);
        for (Stack stack : mStacks.values()) {
            // Every stack receives the whole union and the shared result map, which becomes the
            // returned DiscoveryResult.
            stack.refreshDiscoveryState(networks, results);
        }
        return new DiscoveryResult(results);
    }

    public boolean isDiscovering() {
        for (Stack stack : mStacks.values()) {
            if (stack.isDiscovering()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A network with no stack reports false instead of failing.
     */
    public boolean isDiscovering(NetworkType networkType) {
        Stack stack = mStacks.get(networkType);
        return stack != null && stack.isDiscovering();
    }

    /**
     * @return the connection to the sensor, created if there is none yet; null when the sensor's
     * network has no stack here.
     */
    public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
        // A network with no stack yields null after logging, so callers must handle null.
        Stack stack = mStacks.get(connectionParams.getNetworkType());
        if (stack == null) {
            L.e("requestSensorConnection no stack for", connectionParams.getNetworkType());
            return null;
        }
        return stack.requestSensorConnection(connectionParams, listener);
    }

    /** Stops discovery and disconnects every sensor. */
    public void shutdown() {
        L.i("shutdown");
        // Clearing the listeners first means stack events during shutdown reach no discovery
        // listener.
        stopDiscovery();
        for (Stack stack : mStacks.values()) {
            stack.shutdown();
        }
    }
}
