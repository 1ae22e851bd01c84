package app.legacy;

import analytics.AnalyticsDelegate;

/**
 * Process-wide static holders. Both fields are null until assigned; AdsManager.startSession sets
 * apiV3Client.
 */
@kotlin.Deprecated(message = "")
public final class LegacyHolder {
    public static JalriliaService apiV3Client;
    public static AnalyticsDelegate delegate;
}
