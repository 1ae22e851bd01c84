/*
 * Base type for a sensor's connection parameters: network type, sensor type and device name, plus
 * a signal strength and its timestamp, which can change after construction. Subclasses supply the
 * id, ANT id, product type and expected capabilities, and extend toJson and the JSON constructor
 * with their own keys. deserialize reads the network type, and for internal sensors the sensor
 * type, to pick the subclass whose JSON constructor rebuilds the object, returning null on any
 * failure. The sensor type may be corrected from a product type recognised in the name.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates all parameters needed to connect to a particular sensor.
 */
public abstract class ConnectionParams {

	private static final Logger L = new Logger("ConnectionParams");

	private static final String KEY_NETWORK_TYPE = "networkType";
	
	private static final String KEY_SENSOR_TYPE = "sensorType";
	
	private static final String KEY_DEVICE_NAME = "deviceName";

	public static final int RSSI_UNKNOWN = 0;

	/**
	 * Deserialize a set of connection parameters.
	 */
	public static ConnectionParams deserialize(String serializedString) {
		try {
			JSONObject jsonobj = new JSONObject(serializedString);

			return deserialize(jsonobj);

		} catch (JSONException e) {
			// Malformed text gives null rather than an exception, the same as a failure in the
			// JSONObject overload.
			L.es("deserialize", e.getMessage());
			return null;
		}
	}

	/**
	 * Fix sensor type according to the product type.
	 */
	public static SensorType fixSensorType(SensorType originalSensorType, 
			ProductType fromProductType) {
		
		// With no recognised product, the original sensor type stands.
		if (fromProductType == null) {
			return originalSensorType;
		}
		
		SensorType sensorType = originalSensorType;
		// Known products force a sensor type whatever was reported; e.g. WAHOO_RPM_SPEED becomes
		// BIKE_SPEED even if the sensor was created as BIKE_CADENCE.
		switch (fromProductType) {
		case WAHOO_RPM_SPEED:
			sensorType = SensorType.BIKE_SPEED;
			break;
		case WAHOO_RPM:
			sensorType = SensorType.BIKE_CADENCE;
			break;
		case WAHOO_KICKR:
		case WAHOO_KICKR_SNAP:
			sensorType = SensorType.FITNESS_EQUIP;
			break;
		default:
			break;
		}
		
		return sensorType;
	}

	/**
	 * Guards rssi and its timestamp, the only values that change after construction; every other
	 * field is final.
	 */
	private final MustLock mustLock = new MustLock();

	private final String mName;

	private final NetworkType mNetworkType;

	private final SensorType mSensorType;
	
	private final ProductType mProductTypeFromName;
	
	private final ProductType mProductTypeFromSensorType;

	public ConnectionParams(NetworkType networkType, SensorType sensorType, String name) {
		super();
		mNetworkType = networkType;

		// A null name is stored as empty, so getName never returns null, and no product type is
		// derived from it.
		if (name != null) {
			mName = name;
			mProductTypeFromName = ProductType.fromName(name);	
		} else {
			mName = "";
			mProductTypeFromName = null;
		}

		// The sensor type is corrected before the product type is derived from it, so both reflect
		// the product found in the name.
		mSensorType = fixSensorType(sensorType, mProductTypeFromName);
		mProductTypeFromSensorType = ProductType.fromSensorType(mSensorType);
	}

	public ConnectionParams(JSONObject json) throws JSONException {
		super();
		try {
			mNetworkType = Enum.valueOf(NetworkType.class, json.getString(KEY_NETWORK_TYPE));
			// The stored sensor type is used as is: toJson writes the already corrected type, so
			// fixSensorType is not applied again.
			mSensorType = Enum.valueOf(SensorType.class, json.getString(KEY_SENSOR_TYPE));
			mProductTypeFromSensorType = ProductType.fromSensorType(mSensorType);
			mName = json.getString(KEY_DEVICE_NAME);
			mProductTypeFromName = ProductType.fromName(mName);	
		} catch (Exception e) {
			L.e("construct", e);
			e.printStackTrace();
			// Any failure, such as a missing key or an unknown enum name, is rethrown as a
			// JSONException.
			throw new JSONException(e.getMessage());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		ConnectionParams other = (ConnectionParams) obj;
		// Only network and sensor type are compared; name, product type and rssi are ignored, and
		// subclasses add their own fields.
		if (mNetworkType != other.mNetworkType) return false;
		if (mSensorType != other.mSensorType) return false;
		return true;
	}

	/**
	 * Get complete list of sensor's capabilities.
	 */
	public Collection<CapabilityType> getCapabilities(Context ctx) {
		// Builds a fresh set on each call from the expected capabilities plus whatever
		// CapabilityStore adds for this sensor; the set removes duplicates.
		Set<CapabilityType> capabilities = new HashSet<CapabilityType>();
		capabilities.addAll(getExpectedCapabilities());
		CapabilityStore.populate(ctx, this, capabilities);
		return capabilities;
	}

	/**
	 * Get name for device.
	 */
	public final String getName() {
		return mName;
	}

	/**
	 * Type of Low-Level network.
	 */
	public final NetworkType getNetworkType() {
		return mNetworkType;
	}

	public final ProductType getProductTypeFromName() {
		return mProductTypeFromName;
	}

	/**
	 * Product type derived from the sensor type.
	 */
	public ProductType getProductTypeFromSensorType() {
		return mProductTypeFromSensorType;
	}

	/**
	 * RSSI (signal strength) observed by standard device.
	 * @return Negative value in dBm. 0 if unknown.
	 */
	public final int getRssi() {
		synchronized (mustLock) {
			return mustLock.rssi;
		}
	}

	/**
	 * Returns instant of last call to setRssi()
	 */
	public final TimeInstant getRssiTime() {
		synchronized (mustLock) {
			return mustLock.rssiTime;
		}
	}

	/**
	 * SensorType of the device.
	 */
	public final SensorType getSensorType() {
		return mSensorType;
	}

	/**
	 * Does the sensor have a given capability?
	 */
	public final boolean hasCapability(Context ctx, CapabilityType capability) {
		// Builds the whole capability set again on each call.
		return getCapabilities(ctx).contains(capability);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that equals compares.
		result = prime * result + mNetworkType.hashCode();
		result = prime * result + mSensorType.hashCode();
		return result;
	}

	public abstract String getId();

	public abstract int getAntId();

	public abstract ProductType getProductType();

	public abstract Collection<CapabilityType> getExpectedCapabilities();

	/**
	 * Serialize object to a String.
	 */
	public final String serialize() {
		try {
			JSONObject json = toJson();

			String serializedString = json.toString();
			L.i("serialize", serializedString);
			return serializedString;

		} catch (JSONException e) {
			L.es("serialize", e.getMessage());
			return null;
		}
	}

	/**
	 * RSSI (signal strength) observed by standard device.
	 * @param rssi Negative value in dBm. 0 if unknown.
	 * @return true if rssi differs from the previous value
	 */
	public final boolean setRssi(int rssi) {
		L.v("setRssi", rssi);
		boolean isDifferent = false;
		synchronized (mustLock) {
			// Returns true only on a change, e.g. -60 followed by -60 gives false.
			if (mustLock.rssi != rssi) {
				isDifferent = true;
			}
			mustLock.rssi = rssi;
			// The time is refreshed even when the value is unchanged, so getRssiTime marks the
			// last report rather than the last change.
			mustLock.rssiTime = TimeInstant.now();
		}
		return isDifferent;
	}

	@Override
	public String toString() {
		return getName() + " " + mSensorType;
	}

	/**
	 * Convert ConnectionParams into a JSONObject
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();

		obj.put(KEY_NETWORK_TYPE, getNetworkType().name());
		obj.put(KEY_SENSOR_TYPE, getSensorType().name());
		obj.put(KEY_DEVICE_NAME, getName());

		return obj;
	}

	/**
	 * Deserialize a set of connection parameters.
	 */
	public static ConnectionParams deserialize(JSONObject json) {
		ConnectionParams params = null;

		try {
			// The network type picks the subclass; ANT and ANT_SHIMANO share
			// ANTConnectionParams.create.
			NetworkType networkType = Enum.valueOf(NetworkType.class, json.getString(KEY_NETWORK_TYPE));

			switch (networkType) {
			case ANT:
			case ANT_SHIMANO:
				params = ANTConnectionParams.create(json); 
				break;
			case BTLE:
				params = new BTLEConnectionParams(json); 
				break;
			case GPS:
				params = new GPSConnectionParams(json);
				break;
			case SIM:
				params = new SIMConnectionParams(json);
				break;
			case INTERNAL:
				// Internal sensors share one network type, so the sensor type chooses between
				// barometer, accelerometer and temperature.
				SensorType sensorType = Enum.valueOf(SensorType.class, json.getString(KEY_SENSOR_TYPE));

				switch (sensorType) {
				case BAROM:
					params = new BaromConnectionParams(json); 
					break;
				case ACCEL:
					params = new AccelConnectionParams(json); 
					break;
				case TEMP:
					params = new TempConnectionParams(json);
					break;
				default:
					Logger.assert_(sensorType);
					// An unsupported internal sensor type yields null without an exception.
					params = null;
					break;
				}

				break;
			default:
				Logger.assert_(networkType);
				// Throwing null raises a NullPointerException, which the catch below turns into a
				// null result.
				throw null;
			}

		} catch (Exception e) {
			L.es("deserialize", e.getMessage());
			return null;
		}
		
		return params;
	}

	public static class MustLock {
		/**
		 * Starts as RSSI_UNKNOWN, with the time this holder was created, until setRssi is called.
		 */
		int rssi = RSSI_UNKNOWN;
		TimeInstant rssiTime = TimeInstant.now();
	}


}
