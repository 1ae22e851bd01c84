package app.onboarding

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.onboarding3.OnboardingEvent
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.OnboardingSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** The onboarding's sessions step: the chosen count and duration are stored in the profile, the onboarding marked done, then finished. */
@RunWith(RobolectricTestRunner::class)
class OnboardingSaveSettingsTest {
    @get:Rule val backend = BackendStandInRule()
    /**
     * The DataStore file lives in this folder, which JUnit deletes after the test, so no settings
     * carry over to other tests.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun chosenSessionsGoToTheProfileAndTheStepFinishes(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), handler)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler,
            TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java))
        // single throws unless the fetch flow emits exactly one value.
        handler.updateProfile(repository.fetchProfile().single())
        val settings = DataStoreFactory.create(OnboardingSettingsSerializer) { File(folder.root, "onboarding.json") }
        val model = OnboardingScreenViewModel(TestApp.config(), handler, TestApp.monitoring, repository, settings)
        // This State reads handler.state on every access, so the step sees changes made while it
        // runs rather than a snapshot.
        val state = object : State<ApplicationState> { override val value get() = handler.state.value }
        // replay = 1 keeps the last event, so it can be read after the step returns without any
        // collector.
        val events = MutableSharedFlow<OnboardingEvent>(replay = 1)

        // The count is 4 and the duration key is "30_60", the two values later expected in the
        // server profile.
        OnboardingSaveSettings(model, state, mutableStateOf(4), mutableStateOf<String?>("30_60"), events)(this)

        // The cache holds at most one event, so this checks only that at least one event was
        // emitted and that the last was OnFinish.
        assertEquals(OnboardingEvent.OnFinish, events.replayCache.single())
        // The profile is fetched again so the check reads what the server stored, not the copy
        // held in the app state.
        val preferences = repository.fetchProfile().single()?.preferences
        assertEquals(4, preferences?.sessionPerWeek)
        assertEquals("30_60", preferences?.averageSessionDuration)
        assertTrue(settings.data.first().desireIsCompleted)
    }
}
