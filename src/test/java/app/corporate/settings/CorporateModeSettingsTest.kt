package app.corporate.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.PreferencesHelper
import screen.ApplicationSettingsSerializer
import testing.TestApp
import java.io.File

/** The corporate mode screen's switches change the state; saving stores it and sets the mode flag. */
@RunWith(RobolectricTestRunner::class)
class CorporateModeSettingsTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun savingStoresTheTogglesAndTheModeFlag() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) {
            File(folder.root, "settings.json")
        }
        val model = CorporateModeSettingsViewModel(TestApp.monitoring, store)
        val state = mutableStateOf(model.state.value)

        EnabledToggleHandler(model, state)(true)
        state.value = model.state.value
        CorporateFlagToggle11(model, state)(true)
        // Each handler copies the state it is given, so the first change is kept.
        assertTrue(model.state.value.isEnabled)

        SaveCorporateModeSettings(context, model).invoke()
        val saved = store.data.first().corporateSettings
        assertTrue(saved.isEnabled && saved.sendCopyToMailAccount)
        assertFalse(saved.discoveryModeOnly)
        assertTrue(PreferencesHelper.getPreferences(context).getBoolean("contestModeEnabled", false))
        assertTrue(ContestModeSettings.sendCopyToMailAccount)
    }
}
