package ble.central;

import android.bluetooth.le.ScanSettings;

/**
 * Applies all supported physical layers
 * to a ScanSettings.Builder
 */
public final class ScanSettingsPhy {
    /**
     * Scans on every supported PHY. This takes effect only when legacy is off.
     */
    public static ScanSettings.Builder applyPhy(ScanSettings.Builder builder) {
        return builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
    }
}
