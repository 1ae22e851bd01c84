/*
 * Builds AdvertisementViewModel by hand from real repositories whose Retrofit services point at
 * the BackendStandInRule server, with settings kept in a DataStore file under a TemporaryFolder.
 * model() shares one monitoring, config, ApplicationStateHandler and SharedPreferences-backed
 * AuthSessionStore across all the repositories, so they all work with the same session. One test
 * calls loadVideo and polls the DataStore until the shown event appears. The other calls the
 * suspending refresh directly and reads the per-collection states held in item.
 */
package com.jalrilia.advertisement

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.CollectionKey
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.discovery.VideoRepository
import app.feed.SocialApi
import app.feed.UserRepository
import app.mapmode.api.MapModeApi
import app.playlist.PlaylistRepository
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.google.gson.GsonBuilder
import com.jalrilia.UiState
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.common.ui.TrainingState
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.ApplicationSettings
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** The advertisement screen's view model, built on the app's repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdvertisementViewModelTest {
    /**
     * A new folder for each test, so settings.json left by an earlier test never carries over.
     */
    @get:Rule val folder = TemporaryFolder()
    @get:Rule val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    private fun model(settings: DataStore<ApplicationSettings>): AdvertisementViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val retrofit = TestApp.retrofit(backend.url)
        val handler = ApplicationStateHandler(monitoring)
        // The "session" preferences back both the auth session store and the device identifier
        // provider.
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val session = AuthSessionStore(preferences, handler)
        return AdvertisementViewModel(
            config, handler, settings,
            UserRepository(retrofit.create(SocialApi::class.java), monitoring, config, session, handler,
                DeviceIdentifierProvider(context, preferences)),
            VideoRepository(monitoring, config, session, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java)),
            PlaylistRepository(monitoring, config, session, retrofit.create(PlaylistService::class.java)),
            FavoriteRepository(monitoring, config, session, retrofit.create(SocialApi::class.java)),
        )
    }

    /**
     * Each call creates a new DataStore on settings.json. The first test passes one instance both
     * to the model and to its own polling, so both read the same store.
     */
    private fun settings() = DataStoreFactory.create(ApplicationSettingsSerializer(monitoring, GsonBuilder())) {
        File(folder.root, "settings.json")
    }

    /** Leaving the pre-onboarding advertisement stores, in the device settings, that its event was shown. */
    @Test
    fun leavingTheAdvertisementRecordsItsEventAsShown() {
        val settings = settings()
        val model = model(settings)

        // The write to the device settings happens asynchronously, so the loop below polls for it
        // for up to 10 seconds.
        model.loadVideo(12, "PreOnboarding_Paris", null)
        val deadline = System.currentTimeMillis() + 10_000
        var shown = emptyList<AllEventDisplay>()
        // Each round runs pending main-looper work, then reads the current settings snapshot with
        // first(). The list stays empty until the write lands, and the assertion then expects
        // exactly one (12, PreOnboarding_Paris) entry.
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = runBlocking { settings.data.first() }.deviceSettings.allEventDisplayedDate
            Thread.sleep(20)
        }
        assertEquals(listOf(12 to "PreOnboarding_Paris"), shown.map { it.id to it.name })
    }

    /** An advertisement's author sections load the author's content. */
    @Test
    fun refreshingTheWorkoutsSectionListsTheAuthorsWorkouts() {
        val model = model(settings())

        // refresh is a suspend call, so runBlocking returns only after it finishes, and the state
        // can be read right away without polling.
        runBlocking { model.refresh(CollectionKey.WORKOUTS, 3) }

        // Only the workouts section changes: it holds the author's one workout, the others stay idle.
        val state = model.item.value.state
        // The section's Success payload holds its own data list, whose items are cast to
        // TrainingState; the one expected id is 31.
        val workouts = (state.getValue(CollectionKey.WORKOUTS) as UiState.Success).data!!.data
        assertEquals(listOf(31), workouts.map { (it as TrainingState).id })
        assertEquals(UiState.Idle, state.getValue(CollectionKey.SCENICS))
    }
}
