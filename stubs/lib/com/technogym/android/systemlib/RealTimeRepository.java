// Stand-in for the equipment console's real-time data repository (com.technogym.android.systemlib,
// part of the console's system software, a host program that is not rebuilt). Off the console
// there is no repository service: opening reports it not ready, so the app keeps its own fallback
// storage, and no named repository can be had. A repository's values are kept by key.
package com.technogym.android.systemlib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RealTimeRepository {

    public interface ReadyListener {
        void onRepositoryReady(boolean isReady);
    }

    private final Map<String, Number> values = new HashMap<>();

    private RealTimeRepository() {}

    public static void open(Context context, ReadyListener listener) {
        if (listener != null) listener.onRepositoryReady(false);
    }

    public static RealTimeRepository getRepository(String name) {
        throw new IllegalStateException("No real-time repository service: " + name + " is not available");
    }

    public synchronized int getInt(String key) {
        Number value = values.get(key);
        return value == null ? 0 : value.intValue();
    }

    public synchronized double getDouble(String key) {
        Number value = values.get(key);
        return value == null ? 0.0 : value.doubleValue();
    }

    public synchronized void setInt(String key, int value) { values.put(key, value); }

    public synchronized void setDouble(String key, double value) { values.put(key, value); }
}
