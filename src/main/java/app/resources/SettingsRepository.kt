package app.resources

import android.content.Context
import android.content.SharedPreferences
import app.core.ApplicationMonitoring

/**
 * The settings that the training screens read from the app's preferences: a stored text with its
 * default, and the preferences themselves for the flags.
 */
class SettingsRepository(
    context: Context,
    val preferences: SharedPreferences,
    monitoring: ApplicationMonitoring
) {
    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)
}
