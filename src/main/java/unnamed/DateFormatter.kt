package unnamed

import android.content.Context
import android.text.format.DateUtils
import androidx.preference.PreferenceManager
import com.jalrilia.trainingapps.helper.BuildConfig

/** Dates of the older screens, in the device's locale; times are in milliseconds. */
object DateFormatter {

    /** How long ago [timeMs] was ("5 minutes ago"), or its date once it is a week old. */
    @JvmStatic
    fun formatTime(context: Context?, timeMs: Long): String =
        DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** The date of [timeMs], with its year. */
    @JvmStatic
    fun formatDate(context: Context, timeMs: Long): String =
        DateUtils.formatDateTime(context, timeMs, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

    /** Whether the admin backend switch of the settings points at the development (preprod) servers. */
    @JvmStatic
    fun isPreprod(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(BuildConfig.PREF_KEY_Backend, 0) == 1
}
