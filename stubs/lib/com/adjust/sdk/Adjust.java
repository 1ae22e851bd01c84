// Stand-in for the Adjust attribution SDK (v4 API: com.adjust.sdk:adjust-android 4.x). Attribution
// is an ad service and its servers can't be had: nothing is recorded or sent. The SDK starts only
// with a valid config and can be switched off, as the real one.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;
    private static boolean enabled = true;

    private Adjust() {}

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (config == null && adjustConfig != null && adjustConfig.isValid()) config = adjustConfig;
    }

    public static void onResume() {}

    public static void onPause() {}

    public static synchronized void setEnabled(boolean value) { enabled = value; }

    /** There is no attribution server: the subscription goes nowhere. */
    public static void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {}
}
