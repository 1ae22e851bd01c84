/*
 * Describes the device's built-in barometer as an internal sensor whose only capability is
 * pressure. create checks that the device has a pressure sensor before building the parameters,
 * and the JSON form adds nothing beyond what the superclass reads and writes.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class BaromConnectionParams extends InternalConnectionParams {
	
	private static final Collection<CapabilityType> CAPS = Arrays.asList(CapabilityType.PressureCapability);

	public BaromConnectionParams(int sensorId) {
		super(SensorType.BAROM, "BAROMETER", sensorId);
	}

	/**
	 * Returns null when there is no SensorManager or no default pressure sensor; the public
	 * constructor does no such check.
	 */
	public static BaromConnectionParams create(Context ctx, int sensorId) {
		SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		if (sm != null) {
			Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
			if (sensor != null) {
				return new BaromConnectionParams(sensorId);
			}
		}
		return null;
	}
	
	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return CAPS;
	}

	@Override
	public String getId() {
		// A fixed id, so every instance shares it regardless of sensorId.
		return "INTERNAL_BAROMETER";
	}

	@Override
	public ProductType getProductType() {
		return ProductType.INTERNAL_BAROMETER;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return super.toJson();
	}
	
	@Override
	public String toString() {
		return "BaromConnectionParams [" + super.toString() + "]";
	}
	
	public BaromConnectionParams(JSONObject json) throws JSONException {
		super(json);
	}

}
