package ble.central;

import android.bluetooth.le.ScanSettings;

/**
 * Turns off the legacy
 * flag of a ScanSettings.Builder
 */
public final class ScanSettingsLegacy {
    /**
     * With legacy off, extended advertisements are reported as well as legacy ones.
     */
    public static ScanSettings.Builder applyLegacy(ScanSettings.Builder builder) {
        return builder.setLegacy(false);
    }
}
