package com.jalrilia.advertisement

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.CollectionKey
import app.ResourcePaginated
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ApplicationSettingsSerializer
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** An advertisement's author sections load the author's content from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdvertisementSectionsTest {
    @get:Rule val folder = TemporaryFolder()
    @get:Rule val backend = BackendStandInRule()

    @Test
    fun refreshingTheWorkoutsSectionListsTheAuthorsWorkouts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val monitoring = TestApp.monitoring
        val config = TestApp.config()
        val retrofit = TestApp.retrofit(backend.url)
        val handler = ApplicationStateHandler(monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val session = AuthSessionStore(preferences, handler)
        val settings = DataStoreFactory.create(ApplicationSettingsSerializer(monitoring, GsonBuilder())) {
            File(folder.root, "settings.json")
        }
        val model = AdvertisementViewModel(
            config, handler, settings,
            UserRepository(retrofit.create(SocialApi::class.java), monitoring, config, session, handler,
                DeviceIdentifierProvider(context, preferences)),
            VideoRepository(monitoring, config, session, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java)),
            PlaylistRepository(monitoring, config, session, retrofit.create(PlaylistService::class.java)),
            FavoriteRepository(monitoring, config, session, retrofit.create(SocialApi::class.java)),
        )

        runBlocking { model.refresh(CollectionKey.WORKOUTS, 3) }

        // Only the workouts section changes: it holds the author's one workout, the others stay idle.
        val state = model.item.value.state
        val workouts = (state.getValue(CollectionKey.WORKOUTS) as UiState.Success).data!!.data
        assertEquals(listOf(31), workouts.map { (it as TrainingState).id })
        assertEquals(UiState.Idle, state.getValue(CollectionKey.SCENICS))
    }
}
