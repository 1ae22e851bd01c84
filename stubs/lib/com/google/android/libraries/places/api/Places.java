// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.api;

// The served Places 6.x lacks the 3.x members the app calls (TypeFilter, the Autocomplete widget)
// and Google's Places servers can't be had. Searches go to the platform's Geocoder instead, which
// does the same work on the device: see api/net/PlacesClient.java.

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {}

    public static synchronized void initialize(Context context, String key) {
        if (context == null || key == null || key.isEmpty()) throw new IllegalArgumentException("Places needs a context and an API key");
        apiKey = key;
    }

    public static synchronized boolean isInitialized() { return apiKey != null; }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient(context.getApplicationContext());
    }
}
