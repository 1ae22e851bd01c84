package com.jalrilia.playlist

import org.junit.After
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import testing.closeAppSingletons
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.feed.SocialApi
import app.playlist.PlaylistRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.UiState
import com.jalrilia.api.PlaylistService
import com.jalrilia.api.helper.db.JalriliaDatabase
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

/**
 * The playlist screen against the backend stand-in, on a playlist of two videos (1 and 3): playing
 * it hands its videos to the player; a video taken out, then the playlist deleted, are gone from the
 * server, each ending the loading state, the list shown loading again without the video. The details' create button makes a
 * private playlist holding the content, which the details' playlist sheet then lists.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistViewModelTest {
    @After
    fun close() {
        // The view model's loads end with it, before the backend stand-in stops.
        viewModel.viewModelScope.cancel()
        closeAppSingletons()
    }

    @get:Rule
    val backend = BackendStandInRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val handler = ApplicationStateHandler(TestApp.monitoring)
    private val store = AuthSessionStore(preferences, handler)
    private val retrofit by lazy { TestApp.signedInRetrofit(backend.url) }
    private val repository by lazy { PlaylistRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(PlaylistService::class.java)) }
    private val created by lazy {
        val image = File.createTempFile("logo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        runBlocking {
            repository.createPlaylist(JalriliaContentStatus.PRIVATE, image, image, JalriliaContent.SCENIC, 1, "Climbs", "").single()
                .also { repository.getAddVideoToPlaylist(it.id, JalriliaContent.SCENIC, 3).single() }
        }
    }
    private val viewModel by lazy {
        PlaylistViewModel(TestApp.config(), handler, repository,
            FavoriteRepository(TestApp.monitoring, TestApp.config(), store, retrofit.create(SocialApi::class.java)),
            preferences, JalriliaDatabase.getInstance(context).jalriliaProfileDao, EquipmentManager.getInstance())
    }

    /** Runs the main looper at least once and until [done] holds, five seconds at the most. */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun loadedVideosBecomeThePlaylistItems() {
        viewModel.fetchVideos(created.id, false)
        settle { viewModel.videosResultFlow.value is UiState.Success<*> }

        assertEquals(listOf(1, 3), viewModel.playlistItems.map { it.id })
    }

    @Test
    fun removedVideoAndPlaylistAreGoneFromTheServer() {
        viewModel.fetchVideos(created.id, false)
        settle { viewModel.videosResultFlow.value is UiState.Success<*> }
        viewModel.removeVideo(created.id, 3, "failed", "done")
        settle { viewModel.videosLoading.value is UiState.Success<*> }
        val left = runBlocking { repository.loadContentPage(created.id, app.ResourcePaginated()).single() }
        assertEquals(listOf(1), left.data.map { it.id })
        // The playlist loads again from its first page: the list shown no longer holds the video.
        val shown = { (viewModel.videosResultFlow.value as? UiState.Success)?.data?.data.orEmpty().map { it.id } }
        settle { shown() == listOf(1) }
        assertEquals(listOf(1), shown())

        viewModel.videosLoading.value = UiState.Loading
        viewModel.removePlaylist(created.id, "failed", "done")
        settle { viewModel.videosLoading.value is UiState.Success<*> }
        assertTrue(runCatching { runBlocking { repository.getPlaylist(created.id).toList() } }.isFailure)
    }

    /** The details' playlist sheet loads the user's playlists again from the first page: one created since is listed. */
    @Test
    fun aPlaylistCreatedSinceIsListedWhenTheSheetLoadsAgain() {
        val detail = TrainingState(id = 3, sport = JalriliaSport.CYCLING, title = "Col d'Izoard", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f)
        val names = { (viewModel.videosPage.value.playlists as? UiState.Success)?.data?.data.orEmpty().map { it.name } }
        val refresh = com.jalrilia.contentdetails.PlaylistRefreshAction(viewModel, detail)
        refresh(false)
        settle { names().isNotEmpty() }
        created
        refresh(true)
        settle { "Climbs" in names() }

        assertEquals(listOf("Alpine classics", "Climbs"), names())
    }

    @Test
    fun aPlaylistCreatedFromTheDetailsHoldsTheContent() {
        val detail = TrainingState(id = 3, sport = JalriliaSport.CYCLING, title = "Col d'Izoard", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 2400, distance = 12000, author = null, elevation = 0f)
        viewModel.createPlaylist(detail, ContentType.SCENIC, "Alps", "Passes")
        settle { viewModel.playlistState.value.id > 0 }

        val playlist = runBlocking { repository.getPlaylist(viewModel.playlistState.value.id).single() }
        assertEquals("Alps" to JalriliaContentStatus.PRIVATE, playlist.name to playlist.status)
        assertEquals(listOf(3), runBlocking { repository.loadContentPage(playlist.id, app.ResourcePaginated()).single() }.data.map { it.id })
    }
}
