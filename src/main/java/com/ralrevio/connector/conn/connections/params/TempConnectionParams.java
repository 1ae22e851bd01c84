package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of the phone's built-in temperature sensor.
 */
public class TempConnectionParams extends InternalConnectionParams {

	public TempConnectionParams(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return Collections.emptyList();
	}

	@Override
	public String getId() {
		return "INTERNAL_TEMPERATURE";
	}

	/** No product type describes a built-in temperature sensor. */
	@Override
	public ProductType getProductType() {
		return null;
	}
}
