package preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The application's default preferences file: the one the DI graph hands to the token store, so
 * a key written here (the FCM token, the stored user) is the one the session clears.
 */
object PreferencesHelper {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** The same file, under the name the map mode screens use. */
    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences = getPreferences(context)
}
