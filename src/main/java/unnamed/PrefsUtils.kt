package unnamed

import android.content.SharedPreferences

/** Doubles in the preferences, which hold none: kept as the bits of a long. */
object PrefsUtils {
    @JvmStatic
    fun putDouble(editor: SharedPreferences.Editor, key: String, value: Double): SharedPreferences.Editor =
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))

    @JvmStatic
    fun getDouble(preferences: SharedPreferences, key: String, defaultValue: Double): Double = preferences.getDouble(key, defaultValue)
}

/** The double [PrefsUtils.putDouble] stored under [key], or [defaultValue] when none is. */
fun SharedPreferences.getDouble(key: String, defaultValue: Double): Double =
    if (contains(key)) java.lang.Double.longBitsToDouble(getLong(key, 0L)) else defaultValue
