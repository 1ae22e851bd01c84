package account.ui

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthApi
import app.authentication.AuthenticationController
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.settings.ApplicationStateHandler
import com.google.gson.GsonBuilder
import com.jalrilia.Resource
import com.jalrilia.account.CreateAccountInput
import com.jalrilia.account.CreateAccountViewModel
import country.CountryApi
import country.CountryRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import screen.ApplicationSettingsSerializer
import screen.OnboardingSettingsSerializer
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** The create-account screen's view model: it loads the country list, and its submit signs the new user up and marks the welcome as new. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountScreenTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    @Test
    fun countriesLoadAndTheFormCreatesTheAccount() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", 0), handler)
        val devices = DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0))
        val retrofit = TestApp.retrofit(backend.url)
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val controller = AuthenticationController(TestApp.monitoring, TestApp.config(), session, handler, retrofit.create(AuthApi::class.java), devices, settings)
        val onboarding = DataStoreFactory.create(OnboardingSettingsSerializer) { File(folder.root, "onboarding.json") }
        val model = CreateAccountViewModel(TestApp.config(), handler, controller,
            CountryRepository(retrofit.create(CountryApi::class.java), TestApp.monitoring, TestApp.config(), session, devices), onboarding)

        idleUntil { model.resultState.value !is Resource.Loading }
        val countries = (model.resultState.value as Resource.Success).data!!
        assertEquals(listOf("France", "Germany", "Spain", "Italy", "United States"), countries.map { it.name })

        model.createAccount(CreateAccountInput(username = " carol ", email = "carol@example.org", countryId = 2, password = "carol-pass", confirmPassword = "carol-pass", checkBox = true))
        idleUntil { model.requestState.value is Resource.Success<*> || model.requestState.value is Resource.Error }
        assertTrue("${model.requestState.value}", model.requestState.value is Resource.Success<*>)
        val carol = BackendStandIn.store(backend.url)!!.findLogin("carol@example.org")
        assertNotNull(carol)
        assertEquals("carol", carol!!.username)
        assertNotNull(session.getAccessToken())
        idleUntil { runBlocking { onboarding.data.first() }.welcomeState.type.name == "NEW" }
        assertEquals("NEW", runBlocking { onboarding.data.first() }.welcomeState.type.name)
    }
}
