package app.legacy;

import analytics.AnalyticsDelegate;

/**
 * Process-wide static holders. Both fields are null until assigned.
 */
@kotlin.Deprecated(message = "")
public final class LegacyHolder {
    public static LegacyService legacyDelegate;
    public static AnalyticsDelegate delegate;
}
