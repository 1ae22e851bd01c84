/*
 * Keeps at most one SensorConnection per equal ConnectionParams, creating them on request and
 * dropping them when they disconnect or ask to be removed. Each connection it creates receives the
 * inner observer. That observer forwards discovery and firmware calls to this set's observer and
 * removes the connection on DISCONNECTED, DISCONNECTING or a disconnect request. The collection
 * lives in MustLock and is only touched under its monitor, and callers receive copies. The logger
 * prefix shows the current number of connections.
 */
package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SensorConnectionSet {

    /**
     * This is narrower than SensorConnection.Observer, because the set handles disconnect requests
     * and state changes itself.
     */
    public interface Observer {

        boolean isDiscovering(NetworkType networkType);

        DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes);

        void stopDiscovery(DiscoveryListener discoveryListener);

        void onFirmwareUpdateRequired(SensorConnection sensorConnection, String productName, String version);
    }

    public static class MustLock {
        /**
         * SensorConnectionImplem defines no equals or hashCode, so its entries are compared by
         * identity.
         */
        final Set<SensorConnection> sensorConnections = new HashSet<>();
    }

    private final MustLock mustLock = new MustLock();

    private final Context mContext;

    private final Observer mObserver;

    private final Logger logger;

    private final SensorConnection.Observer mSensorConnectionObserver = new SensorConnection.Observer() {

        @Override
        public boolean isDiscovering(NetworkType networkType) {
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
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String productName,
                                             String version) {
            logger.d("<< onFirmwareUpdateRequired", productName, version);
            mObserver.onFirmwareUpdateRequired(sensorConnection, productName, version);
        }

        @Override
        public void onDeviceDisconnectRequested(final SensorConnection sensorConnection) {
            logger.d("<< onDeviceDisconnectRequested", sensorConnection);
            removeSensorConnection(sensorConnection);
        }

        @Override
        public void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final SensorConnectionState sensorConnectionState) {
            logger.d("<< SensorConnection onSensorConnectionStateChanged", sensorConnection, sensorConnectionState);

            // CONNECTED and CONNECTING leave the set unchanged. When a disconnect request and a
            // disconnected state both arrive, the second removal only logs "already removed".
            switch (sensorConnectionState) {
                case CONNECTED:
                    break;
                case CONNECTING:
                    break;
                case DISCONNECTED:
                    removeSensorConnection(sensorConnection);
                    break;
                case DISCONNECTING:
                    removeSensorConnection(sensorConnection);
                    break;
            }
        }

    };

    public SensorConnectionSet(final Context context, final String name, final Observer observer) {

        mContext = context;
        mObserver = observer;

        logger = new Logger(name + "-SensorConnectionSet");
        // Starts at "0" for the empty set; later updates write the new size.
        logger.setPrefix("0");
    }

    /**
     * Disconnects all SensorConnections in this set and empties it.
     */
    public void disconnectAll() {
        logger.d("disconnectAll");

        Set<SensorConnection> sensorConnections = null;
        // The set is copied and cleared under the lock, but connections are disconnected outside
        // it. The removals they trigger then find nothing and only log.
        synchronized (mustLock) {
            sensorConnections = new HashSet<>(mustLock.sensorConnections);
            mustLock.sensorConnections.clear();
        }

        for (SensorConnection sensorConnection : sensorConnections) {
            sensorConnection.disconnect();
        }

        logger.setPrefix("" + 0);
    }

    /**
     * A linear scan over a copy that returns the first connection whose params are equal, or null
     * if none match.
     */
    public SensorConnection getSensorConnection(final ConnectionParams connectionParams) {
        for (SensorConnection sensorConnection : getSensorConnections()) {
            if (sensorConnection.getConnectionParams().equals(connectionParams)) {
                return sensorConnection;
            }
        }
        return null;
    }

    /**
     * @return a copy of the SensorConnections requested through requestSensorConnection(...).
     */
    public Collection<SensorConnection> getSensorConnections() {
        synchronized (mustLock) {
            return new HashSet<>(mustLock.sensorConnections);
        }
    }

    public void removeSensorConnection(final SensorConnection sensorConnection) {

        synchronized (mustLock) {
            if (mustLock.sensorConnections.remove(sensorConnection)) {
                logger.d("removeSensorConnection", sensorConnection);
                logger.setPrefix("" + mustLock.sensorConnections.size());
            } else {
                logger.i("removeSensorConnection already removed", sensorConnection);
            }
        }
    }

    /**
     * Returns the existing SensorConnection for the given ConnectionParams, or creates and adds a new one.
     */
    public SensorConnection requestSensorConnection(final ConnectionParams connParams, final SensorConnection.Listener listener) {
        logger.i("requestSensorConnection", connParams);

        SensorConnection sensorConnection = null;

        // Lookup and insert share one lock, so two concurrent requests for equal params cannot
        // create two connections. The nested getSensorConnection re-enters this same monitor,
        // which Java allows, and the device is created and initialised while the lock is held.
        synchronized (mustLock) {
            // Check if we already have this device
            sensorConnection = getSensorConnection(connParams);

            if (sensorConnection == null) {
                logger.i("requestSensorConnection not found, creating");
                // The listener is only attached to a newly created connection. When one already
                // exists, it is returned without this listener.
                sensorConnection = new SensorConnectionImplem(mContext, connParams, mSensorConnectionObserver, listener);
                mustLock.sensorConnections.add(sensorConnection);
                logger.setPrefix("" + mustLock.sensorConnections.size());
            } else {
                logger.i("requestSensorConnection already exists", sensorConnection);
            }
        }

        return sensorConnection;
    }

    /**
     * Matches on the connection id rather than on the whole params, and returns null if none
     * matches.
     */
    public SensorConnection getSensorConnection(final String id) {
        for (SensorConnection sensorConnection : getSensorConnections()) {
            if (sensorConnection.getId().equals(id)) {
                return sensorConnection;
            }
        }
        return null;
    }

}
