package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of the phone's built-in accelerometer sensor.
 */
public class AccelConnectionParams extends InternalConnectionParams {

	public AccelConnectionParams(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return Collections.emptyList();
	}

	@Override
	public String getId() {
		return "INTERNAL_ACCELEROMETER";
	}

	/** No product type describes a built-in accelerometer sensor. */
	@Override
	public ProductType getProductType() {
		return null;
	}
}
