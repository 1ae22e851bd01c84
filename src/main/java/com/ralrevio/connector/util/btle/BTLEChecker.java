/*
 * Reports whether Bluetooth LE can be used, checked in stages. checkStatus first looks for an
 * adapter, then for the LE system feature, then whether the adapter is on, and returns the first
 * stage that fails. isEnabled only checks the adapter, and isLocationServiceForBtleOk checks only
 * the location providers.
 */
package com.ralrevio.connector.util.btle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * Checks whether Bluetooth LE can be used.
 */
public class BTLEChecker {

    public enum BTLEStatus {
        BT_NOT_SUPPORTED,
        BTLE_NOT_SUPPORTED,
        BTLE_NOT_ENABLED,
        BTLE_ENABLED
    }

    public static BTLEStatus checkStatus(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth at all, so the LE feature and
        // the enabled state are never checked.
        if (adapter == null) {
            return BTLEStatus.BT_NOT_SUPPORTED;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return BTLEStatus.BTLE_NOT_SUPPORTED;
        }
        return adapter.isEnabled() ? BTLEStatus.BTLE_ENABLED : BTLEStatus.BTLE_NOT_ENABLED;
    }

    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Scanning for LE devices needs location services on from Android 6 to 11.
     */
    public static boolean isLocationServiceForBtleOk(Context context) {
        // For example, SDK 30 goes on to check the providers, while SDK 22 and SDK 31 return true
        // without touching LocationManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough; a null LocationManager counts
        // as not ok.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
