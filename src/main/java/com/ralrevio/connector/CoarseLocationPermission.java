package com.ralrevio.connector;

import android.content.Context;

public final class CoarseLocationPermission {

    /**
     * @param context the context to use to check for coarse location permission.
     * @return The permission result.
     */
    public static int checkCoarseLocationPermission(Context context) {
        // Context.checkSelfPermission needs API 23. The result is
        // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

}
