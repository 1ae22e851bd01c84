package com.jalrilia.playlist

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.playlist.PlaylistRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.UiState
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.training.JalriliaContent
import equipment.EquipmentManager
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** Playing a playlist: the videos the screen loads are the items the play action hands to the player. */
@RunWith(RobolectricTestRunner::class)
class PlaylistViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun loadedVideosBecomeThePlaylistItems() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(preferences, handler)
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val repository = PlaylistRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(PlaylistService::class.java))
        val image = File.createTempFile("logo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val created = runBlocking {
            repository.createPlaylist(JalriliaContentStatus.PRIVATE, image, image, JalriliaContent.SCENIC, 1, "Climbs", "").single()
                .also { repository.getAddVideoToPlaylist(it.id, JalriliaContent.SCENIC, 3).single() }
        }
        val viewModel = PlaylistViewModel(TestApp.config(), handler, repository,
            FavoriteRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(SocialApi::class.java)),
            preferences, JalriliaDatabase.getInstance(context).jalriliaProfileDao, EquipmentManager.getInstance())

        viewModel.fetchVideos(created.id, false)
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.videosResultFlow.value !is UiState.Success<*> && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf(1, 3), viewModel.playlistItems.map { it.id })
    }
}
