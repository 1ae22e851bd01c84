package app.media;

import android.content.SharedPreferences;

import app.quality.MediaFormat;
import com.jalrilia.metric.UnitType;
import prefkeys.PreferenceKeys;

/**
 * Provides access to the user's unit preference.
 */
public final class UnitPreferences {

    public final SharedPreferences preferences;

    public UnitPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Get the stored unit, falling back to the default one.
     *
     * @return The unit preference.
     */
    public final MediaFormat getUnit() {
        final String key = PreferenceKeys.resolutionKey;
        final String defaultValue = MediaFormat.DEFAULT.value;
        // When the key is absent, MediaFormat.DEFAULT's value is used, and it still goes through
        // fromValue.
        return MediaFormat.Companion.fromValue(preferences.getString(key, defaultValue));
    }

    /**
     * The user's unit system, stored under "unit" by its value; metric when absent or unknown.
     */
    public final UnitType loadUnitType() {
        final String value = preferences.getString("unit", UnitType.METRIC.getValue());
        return UnitType.IMPERIAL.getValue().equals(value) ? UnitType.IMPERIAL : UnitType.METRIC;
    }
}
