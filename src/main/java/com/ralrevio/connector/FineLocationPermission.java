package com.ralrevio.connector;

import android.content.Context;

public final class FineLocationPermission {

    /**
     * @param context the context to use to check for fine location permission.
     * @return The permission result.
     */
    public static int checkFineLocationPermission(Context context) {
        // Context.checkSelfPermission needs API 23. The result is
        // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    }

}
