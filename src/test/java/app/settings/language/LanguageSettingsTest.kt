/*
 * Wires SettingsLanguageViewModel to a DataStore in a temporary folder and runs the row-selection
 * and apply actions as the screen would. It then polls until the app locale changes, because that
 * update comes asynchronously after the settings write. The poll alternates idling the main looper
 * and sleeping, for up to ten seconds, before the view model, the stored settings and the
 * LocaleManager are checked.
 */
package app.settings.language

import android.app.LocaleManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import com.jalrilia.compose.screens.settings.screens.language.SettingsLanguageViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import screen.ApplicationSettingsSerializer
import testing.TestApp
import java.io.File

/** The language screen: the row picked, then the apply button, stores the language and sets it as the app's locale. */
@RunWith(RobolectricTestRunner::class)
class LanguageSettingsTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun thePickedLanguageIsStoredAndApplied() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A fresh settings.json for each test, kept under the TemporaryFolder rule.
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val model = SettingsLanguageViewModel(settings)
        // The selection state that both actions read and write, starting at the current language.
        val selected = mutableStateOf(model.languageFlow.value.currentLanguage)

        // The pair selects "de" as checked, and the second lambda is a no-op callback.
        LanguageSelectionHandler(selected) {}("de" to true)
        ApplyLanguageAction(model, context, selected)()
        val deadline = System.currentTimeMillis() + 10_000
        val locales = context.getSystemService(LocaleManager::class.java)
        // The locale is set once the settings are written, back on the main thread.
        while (locales.applicationLocales.toLanguageTags() != "de" && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }

        assertEquals("de", model.languageFlow.value.currentLanguage)
        assertEquals("de", runBlocking { settings.data.first() }.languageSettings.currentLanguage)
        assertEquals("de", locales.applicationLocales.toLanguageTags())
    }
}
