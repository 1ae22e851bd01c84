/*
 * Base for parameters of sensors built into the phone: fixes the network to INTERNAL, keeps a
 * sensor id that round-trips through JSON under the "sensorId" key, and reports no ANT id.
 */
package com.ralrevio.connector.conn.connections.params;

import android.hardware.SensorManager;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of a sensor built into the phone.
 */
public abstract class InternalConnectionParams extends ConnectionParams {

	private static final String KEY_SENSOR_ID = "sensorId";

	private final int mSensorId;

	public InternalConnectionParams(SensorType sensorType, String name, int sensorId) {
		super(NetworkType.INTERNAL, sensorType, name);
		mSensorId = sensorId;
	}

	public InternalConnectionParams(JSONObject json) throws JSONException {
		super(json);
		// optInt yields 0 when the key is absent, so JSON without a sensor id still loads.
		mSensorId = json.optInt(KEY_SENSOR_ID);
	}

	/** Internal sensors have no ANT id. */
	@Override
	public int getAntId() {
		return -1;
	}

	/** @return the sampling period passed to SensorManager.registerListener. */
	public int getSamplePeriod() {
		return SensorManager.SENSOR_DELAY_NORMAL;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// The superclass fields are written first and the sensor id is added to that same object,
		// so the JSON constructor can read both back.
		JSONObject json = super.toJson();
		json.put(KEY_SENSOR_ID, mSensorId);
		return json;
	}
}
