package unnamed

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * What the older search and browse lists ask for: the language of the videos (the device's) and
 * the sports checked in the filter screen ("cycling|running|rowing", empty for all).
 */
class SearchLanguageProvider {

    fun getLanguages(context: Context): String = context.resources.configuration.locales[0].language

    fun getCoachingLanguages(context: Context): String = getLanguages(context)

    fun getSport(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return listOf("filterSportCycling" to "cycling", "filterSportCRunning" to "running", "filterSportRowing" to "rowing")
            .filter { preferences.getBoolean(it.first, false) }
            .joinToString("|") { it.second }
    }
}
