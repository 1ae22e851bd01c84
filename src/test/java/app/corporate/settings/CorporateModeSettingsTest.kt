package app.corporate.settings

import android.content.Context
import androidx.compose.runtime.State
import androidx.datastore.core.DataStoreFactory
import androidx.lifecycle.ViewModelStore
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
        val owner = ViewModelStore().apply { put("corporate", model) }
        // The screen hands the handlers the collected state; here it reads the model directly.
        val state = object : State<CorporateModeSettingState> {
            override val value get() = model.state.value
        }

        EnabledToggleHandler(model, state)(true)
        CorporateFlagToggle11(model, state)(true)
        // Each handler copies the state it is given, so the first change is kept.
        assertTrue(model.state.value.isEnabled)

        SaveCorporateModeSettings(context, model).invoke()
        val saved = store.data.first().corporateSettings
        assertTrue(saved.isEnabled && saved.sendCopyToMailAccount)
        assertFalse(saved.discoveryModeOnly)
        assertTrue(PreferencesHelper.getPreferences(context).getBoolean("contestModeEnabled", false))
        assertTrue(ContestModeSettings.sendCopyToMailAccount)
        // Ends the view model's settings collection, as leaving the screen does.
        owner.clear()
    }
}
