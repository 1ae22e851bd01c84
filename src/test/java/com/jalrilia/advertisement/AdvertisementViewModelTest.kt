package com.jalrilia.advertisement

import android.content.Context
import android.os.Looper
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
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
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.ScenicVideoService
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
import screen.ApplicationSettingsSerializer
import testing.TestApp
import java.io.File

/** Leaving the pre-onboarding advertisement stores, in the device settings, that its event was shown. */
@RunWith(RobolectricTestRunner::class)
class AdvertisementViewModelTest {
    @get:Rule val folder = TemporaryFolder()

    private val monitoring = TestApp.monitoring

    @Test
    fun leavingTheAdvertisementRecordsItsEventAsShown() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        // No request is sent: the repositories only complete the view model.
        val retrofit = TestApp.retrofit("http://localhost/")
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

        model.loadVideo(12, "PreOnboarding_Paris", null)
        val deadline = System.currentTimeMillis() + 10_000
        var shown = emptyList<AllEventDisplay>()
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = runBlocking { settings.data.first() }.deviceSettings.allEventDisplayedDate
            Thread.sleep(20)
        }
        assertEquals(listOf(12 to "PreOnboarding_Paris"), shown.map { it.id to it.name })
    }
}
