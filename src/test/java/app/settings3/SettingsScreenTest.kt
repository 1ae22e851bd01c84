package app.settings3

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthApi
import app.authentication.AuthenticationController
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.google.gson.GsonBuilder
import com.jalrilia.Resource
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.compose.screens.settings.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.closeAppSingletons
import equipment.EquipmentManager
import java.io.File
import java.util.concurrent.TimeUnit
import testing.awaitMain

/** The settings screen: an account entry opens the web dashboard with a one-time code the backend issued for the user; the feedback form reaches the backend (signing out goes back to the login through the main activity: OffersAndLogOutStartTest). */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()

    /**
     * Builds a fresh SettingsViewModel for each test; its session store, device provider,
     * authentication controller and profile repository share one state handler and one signed-in
     * Retrofit.
     */
    private fun model(): SettingsViewModel {
        // Clears the app's singletons before any of them is reached, so this model does not pick
        // up instances left by an earlier test.
        closeAppSingletons()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val devices = DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0))
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // The settings DataStore writes into the per-test temporary folder, so no settings file
        // survives from one test to the next.
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        return SettingsViewModel(TestApp.config(), handler, devices, session,
            AuthenticationController(TestApp.monitoring, TestApp.config(), session, handler, retrofit.create(AuthApi::class.java), devices, settings),
            ProfileRepository(TestApp.monitoring, TestApp.config(), session, handler, retrofit.create(AccountApi::class.java)),
            object : user.UserService {}, JalriliaDatabase.getInstance(context).sessionDao)
    }

    /**
     * Returns once done() holds, leaving the waiting on the main looper to awaitMain.
     */
    private fun idleUntil(done: () -> Boolean) = awaitMain(done)

    @Test
    fun anAccountEntryOpensTheDashboardSignedIn() {
        val model = model()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Index 0 selects the entry this test checks: it asks the backend for a code and then
        // opens the dashboard.
        model.onLegalScreenSelected(context, 0)
        // Waiting for either end state lets the assertion below report an Error instead of timing
        // out.
        idleUntil { model.statusState.value is Resource.Success<*> || model.statusState.value is Resource.Error }
        assertTrue("${model.statusState.value}", model.statusState.value is Resource.Success<*>)

        // Robolectric records the started intent instead of launching it, so its data URI can be
        // read here.
        val uri = shadowOf(context).nextStartedActivity.data!!
        assertEquals("dashboard.example", uri.host)
        val code = uri.getQueryParameter("oauthCode")!!
        assertEquals("alice", BackendStandIn.store(backend.url)!!.userByToken(code)!!.username)
    }

    @Test
    fun theFeedbackFormIsSentAsAnIssue() {
        LegacyHolder.apiV3Client = TestApp.signedInRetrofit(backend.url, "v3").create(JalriliaService::class.java)
        val model = model()
        // As at the app's start, the equipment manager knows the app's context; no equipment is picked.
        EquipmentManager.getInstance().init(ApplicationProvider.getApplicationContext())
        var sent = false
        // The callback flips sent only when the form closes, which the looper step below triggers.
        model.sendFeedback("Video stutters", "On the Izoard climb", { sent = true })
        idleUntil { model.feedbackState.value is Resource.Success<*> || model.feedbackState.value is Resource.Error }
        assertTrue("${model.feedbackState.value}", model.feedbackState.value is Resource.Success<*>)
        // The form closes five seconds after the success shows.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(sent)
        // single() fails when the form sent no issue or more than one.
        val issue = BackendStandIn.store(backend.url)!!.issues.single()
        assertEquals("Video stutters", issue["title"])
        assertEquals("On the Izoard climb", issue["userComment"])
    }
}
