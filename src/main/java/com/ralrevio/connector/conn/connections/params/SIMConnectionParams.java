package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of a SIM source, as stored in JSON.
 */
public class SIMConnectionParams extends ConnectionParams {

	public SIMConnectionParams(JSONObject json) throws JSONException {
		super(json);
	}

	@Override
	public int getAntId() {
		return -1;
	}

	@Override
	public Collection<CapabilityType> getExpectedCapabilities() {
		return Collections.emptyList();
	}

	@Override
	public String getId() {
		return getNetworkType().getKey() + "-" + getName();
	}

	/** No product type describes a SIM source. */
	@Override
	public ProductType getProductType() {
		return null;
	}
}
