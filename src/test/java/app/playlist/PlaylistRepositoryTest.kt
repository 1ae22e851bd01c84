/*
 * Drives PlaylistRepository against the server behind BackendStandInRule, built from a signed-in
 * Retrofit PlaylistService and a session store. The test creates a playlist, adds a second video
 * to it and reads its videos back. Each repository call returns a flow whose single value is taken
 * inside runBlocking, so each step completes before the next one starts.
 */
package app.playlist

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AuthSessionStore
import app.settings.ApplicationStateHandler
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.api.PlaylistService
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import java.io.File

/** A playlist created with a video and given another, through the app's PlaylistRepository on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlaylistRepositoryTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Builds a new repository on each call, all aimed at the rule's URL, so a test sees only the
     * server state the rule gives it.
     */
    private fun repository(): PlaylistRepository {
        val service = TestApp.signedInRetrofit(backend.url).create(PlaylistService::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring))
        return PlaylistRepository(TestApp.monitoring, TestApp.config(), store, service)
    }

    @Test
    fun createdPlaylistHoldsItsVideoAndTheOneAddedLater(): Unit = runBlocking {
        val repository = repository()
        // Two small temporary files give createPlaylist a logo and a banner to upload; their bytes
        // are arbitrary.
        val logo = File.createTempFile("logo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val banner = File.createTempFile("banner", ".jpg").apply { writeBytes(byteArrayOf(4, 5, 6)) }
        // The int argument 1 is the video the playlist is created with, which is why the list read
        // later starts with id 1.
        val created = repository.createPlaylist(
            JalriliaContentStatus.PRIVATE, logo, banner, JalriliaContent.SCENIC, 1, "Weekend rides", "Two climbs"
        ).single()
        assertEquals("Weekend rides", created.name)

        // Adds video 3; the single value is taken only to wait for the call to finish.
        repository.getAddVideoToPlaylist(created.id, JalriliaContent.SCENIC, 3).single()
        val videos = repository.getPlaylistVideos(created.id, ResourcePaginated()) { it.toTrainingState() }.single()
        // The order matters: video 1, given at creation, comes before video 3, added afterwards.
        assertEquals(listOf(1, 3), videos.data.map { it.id })
    }
}
