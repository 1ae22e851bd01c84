/*
 * Sets a scan settings builder to report every matching advertisement and returns that builder for
 * chaining.
 */
package ble.central;

import android.bluetooth.le.ScanSettings;

public final class ScanSettingsCallbackType {

  public static ScanSettings.Builder applyCallbackType(ScanSettings.Builder builder) {
    return builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
  }
}
