package ble.central;

import android.bluetooth.le.ScanSettings;

/**
 * Applies the sticky match mode
 * to a ScanSettings.Builder
 */
public final class ScanSettingsMatchMode {
    /**
     * Sticky mode needs stronger, repeated sightings before reporting a device.
     */
    public static ScanSettings.Builder applyMatchMode(ScanSettings.Builder builder) {
        return builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
    }
}
