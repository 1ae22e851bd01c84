package app.playlist

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.settings.ApplicationStateHandler
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.UiState
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.JalriliaContent
import equipment.EquipmentManager
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp
import java.io.File

/** The playlist screen's changes: a video taken out, then the playlist deleted, each ending the loading state. */
@RunWith(RobolectricTestRunner::class)
class PlaylistChangeJobsTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun removedVideoAndPlaylistAreGoneFromTheServer() {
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
        fun settle() {
            val deadline = System.currentTimeMillis() + 5000
            do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            while (viewModel.videosLoading.value !is UiState.Success<*> && System.currentTimeMillis() < deadline)
        }

        viewModel.removeVideo(created.id, 3, "failed", "done")
        settle()
        val left = runBlocking { repository.loadContentPage(created.id, app.ResourcePaginated()).single() }
        assertEquals(listOf(1), left.data.map { it.id })

        viewModel.videosLoading.value = UiState.Loading
        viewModel.removePlaylist(created.id, "failed", "done")
        settle()
        assertTrue(runCatching { runBlocking { repository.getPlaylist(created.id).toList() } }.isFailure)
    }
}
