/*
 * Abstract base for one network's discovery and connections. Subclasses report hardware state,
 * start and stop discovery, and list the sensors they have found. The shared part keeps a
 * SensorConnectionSet and forwards connection requests and listings to it. The observer given to
 * the constructor is both kept for subclasses and handed to the connection set, so one listener
 * hears discovery, hardware state and connection events. The base shutdown only disconnects
 * connections.
 */
package com.ralrevio.connector.conn.stacks;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionSet;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * One network: it discovers sensors and holds the connections made over it.
 */
public abstract class Stack {

    /**
     * Hears of discovered sensors, hardware state changes and connection requests.
     */
    public interface Observer extends DiscoveryListener, SensorConnectionSet.Observer {

        void onHardwareStateChanged(Stack stack, HardwareConnectorState hardwareState);
    }

    protected final Context mContext;

    protected final Observer mObserver;

    private final SensorConnectionSet mSensorConnectionSet;

    public Stack(Context context, Observer observer) {
        mContext = context;
        mObserver = observer;
        // The set is named with the runtime subclass's simple name, not "Stack", so log output can
        // tell networks apart.
        mSensorConnectionSet = new SensorConnectionSet(context, getClass().getSimpleName(), observer);
    }

    public abstract Logger L();

    /**
     * Adds the discovered sensors to a set the caller supplies, rather than returning a new
     * collection.
     */
    public abstract void getDiscoveredConnectionParams(Set<ConnectionParams> results);

    public abstract HardwareConnectorState getHardwareState();

    public abstract NetworkType getNetworkType();

    public abstract boolean isDiscovering();

    public abstract boolean isEnabled();

    /**
     * Starts discovery if the network is among networks, and puts the result in map; else stops it.
     */
    public abstract void refreshDiscoveryState(Set<NetworkType> networks, Map<NetworkType, DiscoveryResultCode> map);

    public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
        return mSensorConnectionSet.requestSensorConnection(connectionParams, listener);
    }

    public Collection<SensorConnection> getSensorConnections() {
        return mSensorConnectionSet.getSensorConnections();
    }

    /** Disconnects every connection of this network. */
    public void shutdown() {
        mSensorConnectionSet.disconnectAll();
    }
}
