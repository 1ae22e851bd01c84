package com.ralrevio.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * Monitor network connectivity
 * <p/>
 * Must have android.permission.ACCESS_NETWORK_STATE set
 */
public class NetworkChecker {

    public NetworkChecker() {
    }

    /**
     * Is network connectivity available (returns true if any connection is available).
     * <p/>
     * Must have android.permission.ACCESS_NETWORK_STATE set
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        return isNetworkAvailable(context, false);
    }

    /**
     * Is network connectivity available.
     * <p/>
     * Must have android.permission.ACCESS_NETWORK_STATE set
     */
    public static boolean isNetworkAvailable(@NonNull Context context, boolean wifiOnly) {
        // A missing ConnectivityManager counts as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo netInfo = null;
        // Any exception from the query, such as a missing permission, is treated as no active
        // network.
        try {
            netInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ignored) {
        }
        // With wifiOnly, only the active network is checked. A device whose active connection is
        // mobile returns false even if Wi-Fi is also connected.
        return netInfo != null &&
                netInfo.isConnected() &&
                ((!wifiOnly) || (netInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

}
