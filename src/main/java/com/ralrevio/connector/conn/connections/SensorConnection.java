package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionError;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;

/**
 * Implemented by SensorConnectionImplem.
 * 
 * A SensorConnection is created from a ConnectionParams object and gives access to, and control of, the
 * associated BaseDevice.
 */
public interface SensorConnection {

	/**
	 * Implemented by those that wish to hear about SensorConnection callbacks
	 */
	public interface Listener {

		/**
		 * Called when a new Capability is detected
		 */
		void onNewCapabilityDetected(final SensorConnection sensorConnection, final CapabilityType capabilityType);

		/**
		 * Called whenever the SensorConnection state changes
		 */
		void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final SensorConnectionState sensorConnectionState);

		/**
		 * If the sensor connection encounters an error during operation
		 */
		void onSensorConnectionError(final SensorConnection sc, final SensorConnectionError sensorConnectionError);

	}

	/**
	 * Adding the same listener twice has no extra effect in SensorConnectionImplem, which keeps
	 * listeners in a set and clears it once a disconnected state has been delivered.
	 */
	void addListener(final Listener listener);

	void removeListener(final Listener listener);

	/**
	 * Disconnect the associated device.
	 */
	void disconnect();

	/**
	 * Receives requests and state changes from a SensorConnection
	 */
	public interface Observer {

		/**
		 * @return true if discovery is started
		 */
		boolean isDiscovering(NetworkType networkType);

		/**
		 * Called by the device and passed up through the observer chain, so discovery is shared
		 * rather than started per connection.
		 */
		DiscoveryResult startDiscovery(DiscoveryListener discoveryListener, NetworkType... networkTypes);

		void stopDiscovery(DiscoveryListener discoveryListener);

		/**
		 * Indicate to the observer that a firmware update is required.
		 */
		void onFirmwareUpdateRequired(final SensorConnection sc, final String productName, final String version);

		/**
		 * Indicate to the observer that the device should be disconnected/deleted.
		 */
		void onDeviceDisconnectRequested(final SensorConnection sensorConnection);
		
		/**
		 * Unlike the Listener callback, SensorConnectionImplem calls this directly on the
		 * reporting thread and only when the state actually differs from the last one seen.
		 */
		void onSensorConnectionStateChanged(final SensorConnection sensorConnection, final SensorConnectionState sensorConnectionState);

	}

	/**
	 * Read from the device, so it matches the params the device was created with.
	 */
	ConnectionParams getConnectionParams();

	/** @return current connection state */
	SensorConnectionState getConnectionState();

	/** @return Context */
	Context getContext();

	/** @return list of reported CapabilityTypes for associated device */
	Collection<CapabilityType> getCurrentCapabilities();

	/** @return Capability if found for associated device */
	Capability getCurrentCapability(final CapabilityType capabilityType);

	BaseDevice getDevice();

	String getDeviceName();

	/**
	 * The capabilities this device is expected to provide, taken from the ConnectionParams.
	 */
	Collection<CapabilityType> getExpectedCapabilities();

	/**
	 * Taken from ConnectionParams; SensorConnectionSet uses it for lookup by id.
	 */
	String getId();

	/** @return the NetworkType of the associated ConnectionParams */
	NetworkType getNetworkType();

	ProductType getProductType();

	/** @return the sensor signal strength */
	int getRssi();
	
	/**
	 * True only for CONNECTED; CONNECTING and every other state count as not connected.
	 */
	boolean isConnected();

}
