package app.playlist

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaylistEditStartTest {
    /** A playlist opened by its link (no state, only its id): its edit form refuses an empty name, then saves the new one on the server. */
    @Test
    fun aPlaylistOpenedByItsLinkIsRenamed() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, ready = { "compose: Alpine classics" in it },
                taps = listOf("com.fitbrand.routes://playlist?id=51", "Edit", "Name=>", "Save", "Name=>Alpine favourites", "Save")) {}

            val refused = screens.first { it.activity.endsWith("after \"Save\"") }.texts
            assertTrue(refused.toString(), "compose: Name is required." in refused)
            assertEquals("Alpine favourites", BackendStandIn.store(url)!!.playlist(51)["name"].asString)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
