package app.settings.training

import android.content.Context
import androidx.compose.runtime.State
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import app.ui.LoaderState
import com.google.gson.GsonBuilder
import com.jalrilia.Resource
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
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

/** The training settings screen: a switch turned on, then save, reaches the preferences, the stored settings and the backend. */
@RunWith(RobolectricTestRunner::class)
class TrainingSettingsTest {
    @get:Rule val backend = BackendStandInRule()
    @get:Rule val folder = TemporaryFolder()

    /**
     * Delegates to awaitMain, which runs the main thread until the condition holds.
     */
    private fun idleUntil(done: () -> Boolean) = awaitMain(done)

    @Test
    fun aSwitchedSettingIsSavedEverywhere() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler), handler,
            TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java))
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val model = TrainingSettingsViewModel(TestApp.config(), handler, settings, preferences, repository)
        // Nothing is called to load, so loading starts with construction, and the status must
        // leave Idle before the parameters are edited.
        idleUntil { model.status.value !is Resource.Idle }
        assertTrue("load: ${model.status.value}", model.status.value is Resource.Success<*>)

        // The "mute videos" switch, then the save button.
        val parameters = object : State<ParametersModel> { override val value get() = model.parameters.value }
        AudioFirstFlagUpdater(model, parameters)(true)
        // Starts the save, and the test then waits on the loader state rather than on a return
        // value.
        model.loadWithError("not saved")
        idleUntil { model.state.value == LoaderState.SUCCESS }

        assertEquals(LoaderState.SUCCESS, model.state.value)
        // The mute flag is kept in three places, and each one is checked.
        assertTrue(preferences.getBoolean("mute_video_sounds", false))
        assertTrue(runBlocking { settings.data.first() }.trainingSettings.audio.muteVideos)
        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        // The backend keeps the flag as silent_videos in the audio group.
        assertEquals(true, alice.parameters.getAsJsonObject("audio")["silent_videos"].asBoolean)
    }

    @Test
    fun theChosenPaceUnitIsSaved() {
        // The static getSummaries is expected to return two entries.
        assertEquals(2, TrainingSettingsViewModel.getSummaries(ApplicationProvider.getApplicationContext()).size)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = ProfileRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler), handler,
            TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java))
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(TestApp.monitoring, GsonBuilder())) { File(folder.root, "settings.json") }
        val model = TrainingSettingsViewModel(TestApp.config(), handler, settings, preferences, repository)
        idleUntil { model.status.value !is Resource.Idle }

        // The running unit's options as the screen lists them: the speed unit, then the pace ("s/km/h").
        UnitModeSelector(model)(1)
        model.loadWithError("not saved")
        idleUntil { model.state.value == LoaderState.SUCCESS }

        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        assertEquals("TPK", alice.parameters.getAsJsonObject("datas")["running_speed_measurement_unit"].asString)

        // The unit type's options as the screen lists them: metric first.
        UnitTypeSelectAction(model)(0)
        assertEquals(com.jalrilia.metric.UnitType.METRIC, model.parametersState.value.data.unitType)
    }
}
