package com.ralrevio.connector.listeners.discovery;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The result of starting discovery, one code per network.
 */
public class DiscoveryResult {

    public enum DiscoveryResultCode {
        SUCCESS,
        DISCOVERY_ALREADY_IN_PROGRESS,
        FAILED,
        HARDWARE_NOT_ENABLED,
        HARDWARE_NOT_SUPPORTED,
        INSUFFICIENT_PERMISSIONS,
        LOCATION_SERVICES_DISABLED;

        /** Discovery that was already running counts as success. */
        public boolean success() {
            return this == SUCCESS || this == DISCOVERY_ALREADY_IN_PROGRESS;
        }
    }

    private final Map<NetworkType, DiscoveryResultCode> mResults;

    public DiscoveryResult(Map<NetworkType, DiscoveryResultCode> results) {
        mResults = new EnumMap<>(NetworkType.class);
        mResults.putAll(results);
    }

    /** @return the network's code; a network that was not started reports FAILED. */
    public DiscoveryResultCode getResult(NetworkType networkType) {
        DiscoveryResultCode code = mResults.get(networkType);
        return code != null ? code : DiscoveryResultCode.FAILED;
    }

    @Override
    public String toString() {
        return "DiscoveryResult " + mResults;
    }
}
