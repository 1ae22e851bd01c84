package ble.central;

import android.bluetooth.le.ScanSettings;

/**
 * Applies the maximum number
 * of matches to a ScanSettings.Builder
 */
public final class ScanSettingsNumOfMatches {
    /**
     * Lets the hardware match as many advertisements per filter as it can.
     */
    public static ScanSettings.Builder applyNumOfMatches(ScanSettings.Builder builder) {
        return builder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
    }
}
