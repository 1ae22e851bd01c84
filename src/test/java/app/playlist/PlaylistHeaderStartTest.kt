package app.playlist

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaylistHeaderStartTest {
    /**
     * A playlist opened by its link heads its grid with its picture row and its summary (its videos, their total duration
     * and distance, its description); the row's buttons like it and make it a favourite on the server.
     */
    @Test
    fun theHeaderSumsThePlaylistUpAndLikesAndFavouritesIt() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, ready = { "compose: Alpine classics" in it },
                taps = listOf("com.fitbrand.routes://playlist?id=51", "Like", "Add to favourites")) {}

            val header = screens[2].texts
            assertTrue(header.toString(), listOf("ALPINE CLASSICS", "1:20 h", "27.0 km", "The great climbs.").all { "compose: $it" in header })
            assertTrue(header.toString(), header.any { it.startsWith("compose: COL DU LAUTARET") })
            val store = BackendStandIn.store(url)!!
            val alice = store.users.values.single { it.username == "alice" }.id
            assertTrue(alice in store.likes["playlist:51"].orEmpty() && "playlist:51" in store.favorites[alice].orEmpty())
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
