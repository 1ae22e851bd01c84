package app.privacy

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.PrivacyModel.VisibilityStatuses
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** The privacy settings screen: the account's choices load, and a change is sent to the account and kept in the settings. */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsSaveTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun loadedChoicesChangeAndAreSavedToTheAccountAndTheSettings() = runBlocking {
        val user = BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }
        user.privacy = JsonParser.parseString("""{"profile_visibility":"followers","activity_visibility":"public","show_routes_in_map":true,"restricted_profile":false}""").asJsonObject
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val model = PrivacySettingsViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), session, handler, api), handler, settings, TestApp.config())
        val deadline = System.currentTimeMillis() + 10_000
        while (model.settingsFlow.value !is UiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(VisibilityStatuses.FOLLOWERS, model.privacyFlow.value.profileVisibility)

        model.updatePrivacy(model.privacyFlow.value.copy(activityVisibility = VisibilityStatuses.PRIVATE))
        model.getPrivacy()
        model.getSettings()

        assertEquals("private", user.privacy.get("activity_visibility").asString)
        assertEquals(app.ui.LoaderState.SUCCESS, model.state.value)
        assertEquals(VisibilityStatuses.PRIVATE, settings.data.first().privacySettings.activityVisibility)
    }
}
