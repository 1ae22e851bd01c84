package app.playlist

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class PlaylistDeleteStartTest {
    /** A playlist opened by its link is deleted from its options: the program goes back to the browse screen, which no longer lists it. */
    @Test
    fun aDeletedPlaylistLeavesForTheBrowseScreen() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, ready = { "compose: Alpine classics" in it },
                taps = listOf("com.fitbrand.routes://playlist?id=51", "Delete", "OK")) {}

            val browse = screens.last().texts
            assertTrue(browse.toString(), screens.size == 5 && "compose: Select a training type" in browse && "compose: Alpine classics" !in browse)
            assertFalse(51 in BackendStandIn.store(url)!!.playlists)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
