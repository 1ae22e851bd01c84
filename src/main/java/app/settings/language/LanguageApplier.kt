/*
 * Switches the app language. It stores the tag in the view model's state, persists that state into
 * the application settings, then applies the locale to the platform. The state update must come
 * first, because the updater copies languageState.value.
 */
package app.settings.language

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel
import java.util.Locale
import kotlinx.coroutines.flow.update
import screen.ApplicationSettings

class LanguageApplier(
    private val viewModel: SettingsLanguageViewModel,
    private val language: String,
    private val context: Context
) {
    suspend fun apply() {
        viewModel.languageState.update {
            LanguageState(language)
        }
        viewModel.appSettings.updateData(LanguageStateUpdater(viewModel))
        // From API 33, LocaleManager sets per-app locales. If the cast fails it yields null, and
        // no locale is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (context.getSystemService(Context.LOCALE_SERVICE) as? LocaleManager)
                ?.applicationLocales = LocaleList.forLanguageTags(language)
        } else {
            // Updating android deprecated way
            val locale = java.util.Locale.forLanguageTag(language)
            java.util.Locale.setDefault(locale)

            // On older versions the context must be an Activity, because it is cast and recreated
            // so the new configuration takes effect.
            val config = Configuration()
            config.locale = locale
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
            (context as Activity).recreate()
        }
    }

    private class LanguageStateUpdater(
        private val viewModel: SettingsLanguageViewModel
    ) : suspend (ApplicationSettings) -> ApplicationSettings {
        /**
         * Keeps every other setting and replaces only languageSettings.
         */
        override suspend fun invoke(settings: ApplicationSettings): ApplicationSettings {
            return settings.copy(languageSettings = viewModel.languageState.value)
        }
    }
}
