/*
 * Wires PrivacySettingsViewModel to a real ProfileRepository on the rule's server and to a
 * DataStore file in a temporary folder, then follows a visibility change through the whole path.
 * The model is built with no further call, and the test waits on the main looper until
 * settingsFlow leaves Loading. It then picks a visibility through ProfileVisibilityHandler and
 * saves through RefreshPrivacyAction. Three places are checked in turn: the model's state, the
 * server's stored user and the DataStore, which gets its own wait.
 */
package app.privacy

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.ui.LoaderState
import com.jalrilia.Resource
import com.google.gson.GsonBuilder
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import com.jalrilia.api.helper.model.me.PrivacyModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File
import testing.awaitMain

/** The privacy screen loads the user's choices, and its save sends a changed visibility to the backend and keeps it in the settings. */
@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {
    @get:Rule val backend = BackendStandInRule()
    /**
     * Gives the DataStore a fresh file for each test, so settings from an earlier run cannot leak
     * in.
     */
    @get:Rule val folder = TemporaryFolder()

    /**
     * A named alias, so each wait reads as the condition it polls for.
     */
    private fun idleUntil(done: () -> Boolean) = awaitMain(done)

    @Test
    fun aChangedVisibilityIsSavedOnTheBackendAndInTheSettings() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), session, handler,
            TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java))
        // The serializer gets a plain GsonBuilder, and the file lives under the temporary folder.
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val model = PrivacySettingsViewModel(repository, handler, settings, TestApp.config())
        // Waits until loading has ended; the assertion then tells a failed load, printed in its
        // message, apart from a success.
        idleUntil { model.settingsFlow.value !is Resource.Loading }
        assertTrue("load: ${model.settingsFlow.value}", model.settingsFlow.value is Resource.Success<*>)

        // The profile visibility menu picks its third entry, then the save button runs.
        ProfileVisibilityHandler(model)(2)
        RefreshPrivacyAction(model)()
        // The save runs asynchronously, so the test polls until the state reaches SUCCESS before
        // it reads the server.
        idleUntil { model.state.value == LoaderState.SUCCESS }

        assertEquals(LoaderState.SUCCESS, model.state.value)
        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        // The server keeps the visibility as the lowercase string "private" under
        // profile_visibility, while the app's settings hold the enum.
        assertEquals("private", alice.privacy["profile_visibility"].asString)
        // DataStore reads suspend, so each check takes the first emitted value inside runBlocking;
        // the polling allows for the settings write landing after the server replies.
        idleUntil { runBlocking { settings.data.first() }.privacySettings.profileVisibility == PrivacyModel.VisibilityStatuses.PRIVATE }
        assertEquals(PrivacyModel.VisibilityStatuses.PRIVATE, runBlocking { settings.data.first() }.privacySettings.profileVisibility)
    }
}
