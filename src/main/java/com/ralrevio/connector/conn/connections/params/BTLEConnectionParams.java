/*
 * Holds the parameters for connecting to one Bluetooth LE sensor: the BluetoothDevice, plus the
 * network type, sensor type and name kept by ConnectionParams. Instances are built from a
 * discovered device or rebuilt from JSON, whose only extra key is the device address that toJson
 * writes. The latest advertisement data is held under a private lock, so it can be set and read
 * from different threads. getAntId derives an ANT id from the device name, and
 * asANTConnectionParams uses that id to describe the same sensor as an ANT connection.
 */
package com.ralrevio.connector.conn.connections.params;

import android.bluetooth.BluetoothDevice;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvData;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates parameters needed to connect to a specific BTLE Sensor.
 */
public class BTLEConnectionParams extends ConnectionParams {

	private static final Logger L = new Logger("BTLEConnectionParams");

	private static final String KEY_BLUETOOTHDEVICE = "bluetoothDevice";

	private final BluetoothDevice mBluetoothDevice;

	/**
	 * Holds the latest advertisement data; every read and write of it synchronizes on this object.
	 */
	private final MustLock mustLock = new MustLock();

	public BTLEConnectionParams(BluetoothDevice device, SensorType sensorType) {
		this(device.getName(), device, sensorType);
	}

	public BTLEConnectionParams(String name, BluetoothDevice device, SensorType sensorType) {
		super(NetworkType.BTLE, sensorType, name);

		mBluetoothDevice = device;
	}

	public BTLEConnectionParams(JSONObject json) throws JSONException {
		super(json);

		// The device is rebuilt from the stored address, so toJson must write the address under
		// this same key.
		String deviceAddress = json.getString(KEY_BLUETOOTHDEVICE);

		if (deviceAddress == null)
			deviceAddress = "";

		mBluetoothDevice = BTAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
	}

	/**
	 * Returns an Ant based set of parameters for the same Bluetooth sensor.
	 */
	public ANTConnectionParams asANTConnectionParams() {
		int antId = getAntId();
		if (antId == -1) {
			return null;
		}

		SensorType sensorType = getSensorType();
		L.e("asANTConnectionParams", this, sensorType);
		// Re-applies the product-type correction from fixSensorType, so a product recognised in
		// the name overrides the stored sensor type before the ANT mapping.
		sensorType = fixSensorType(sensorType, getProductType());
		ANTSensorType antSensorType = ANTSensorType.fromSensorType(sensorType);
		// The result is null when the corrected sensor type has no ANT counterpart.
		if (antSensorType == null) {
			return null;
		}

		ANTConnectionParams antParams = new ANTSensorConnectionParams(antId, 0, getName(), antSensorType, sensorType);
		return antParams;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		BTLEConnectionParams other = (BTLEConnectionParams) obj;
		// Equality adds the device to the network and sensor type that the superclass compares;
		// the name is not compared.
		if (!mBluetoothDevice.equals(other.mBluetoothDevice))
			return false;
		return true;
	}

	@Override
	public int getAntId() {
		try {
			String name = getName();
			// Splits on spaces and underscores and keeps the last piece, e.g. "Foo_1A2B" gives
			// "1A2B".
			String[] pieces = name.split("[ _]");
			final String antIdStr = pieces[pieces.length - 1];
			
			switch (getProductType()) {
			case STAGES_POWER:
			case _2INPOWER:
			case POWER2MAX_NG:
			case TACX_NEO:
				// These products carry the decimal ANT id as the last piece of the name.
				return Integer.parseInt(antIdStr);

			case ASSIOMA_PM:
				// Keeps only the digits and dots from the whole name; a dot or an empty result
				// throws NumberFormatException and yields -1.
				return Integer.parseInt(name.replaceAll("[^\\d.]", ""));

			default:
				// Determine ANTId using last 4 hex digits of BT device name
				String regex = "[0-9a-fA-F]{4}$";
				// matches requires the whole piece to be exactly four hex digits: "1A2B" gives
				// 0x1A2B = 6699, while "X1A2B" falls through to -1.
				if (antIdStr.matches(regex)) {
					return Integer.parseInt(antIdStr, 16);
				}
			}
		} catch (NumberFormatException e) {
			L.e("getAntId NumberFormatException", e);
			e.printStackTrace();
		}

		// -1 means no ANT id could be derived, and asANTConnectionParams then returns null.
		return -1;
	}

	public BTLEAdvData getBTLEAdvData() {
		synchronized (mustLock) {
			return mustLock.advData;
		}
	}

	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return BTLEProductCapabilityLookup.getCapabilities(getProductType());
	}

	@Override
	public String getId() {
		// Identity comes from the Bluetooth address alone, so a renamed device keeps the same id.
		return "BTLE-" + mBluetoothDevice.getAddress();
	}

	@Override
	public ProductType getProductType() {
		ProductType productTypeFromName = getProductTypeFromName();
		
		// A product recognised from the name takes precedence over one inferred from the sensor
		// type.
		if (productTypeFromName != null) {
			return productTypeFromName;
		} else {
			return getProductTypeFromSensorType();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Combines the superclass hash of network and sensor type with the device hash, matching
		// equals.
		result = prime * result + mBluetoothDevice.hashCode();
		return result;
	}
	
	public void setAdvData(BTLEAdvData adv) {
		L.v("setAdvData", adv);
		synchronized (mustLock) {
			mustLock.advData = adv;
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();

		obj.put(KEY_BLUETOOTHDEVICE, mBluetoothDevice.getAddress());

		return obj;
	}

	@Override
	public String toString() {
		String btdevice;
		// Address lookup is guarded so toString cannot throw; any failure is shown as ERR.
		try {
			btdevice = mBluetoothDevice.getAddress();
		} catch (Exception e) {
			e.printStackTrace();
			btdevice = "ERR";
		}
		return "BTLEConnectionParams [" + super.toString() + " " + btdevice + "]";
	}

	public static class MustLock {
		BTLEAdvData advData;
	}

}
