package com.ralrevio.connector.conn.connections.params;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per sensor id, the capabilities a sensor has shown, so that they are expected on the
 * next connection too.
 */
public class CapabilityStore {

    private static final String PREFS_NAME = "com.ralrevio.connector.CapabilityStore";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void register(Context ctx, ConnectionParams params, CapabilityType capabilityType) {
        Set<String> names = new HashSet<>(prefs(ctx).getStringSet(params.getId(), new HashSet<String>()));
        if (names.add(capabilityType.name())) {
            prefs(ctx).edit().putStringSet(params.getId(), names).apply();
        }
    }

    /** Adds the stored capabilities of the sensor to capabilities. */
    public static synchronized void populate(Context ctx, ConnectionParams params, Collection<CapabilityType> capabilities) {
        for (String name : prefs(ctx).getStringSet(params.getId(), new HashSet<String>())) {
            try {
                capabilities.add(CapabilityType.valueOf(name));
            } catch (IllegalArgumentException e) {
                // a capability of an older version
            }
        }
    }
}
