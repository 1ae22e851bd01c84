package app.playlist

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistMissingStartTest {
    /** A link to a playlist the backend doesn't have (404) shows the screen's error, and the program goes on (a crash would end the start there). */
    @Test
    fun aMissingPlaylistsLinkShowsTheError() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 8, ready = { "compose: Alpine classics" in it },
            taps = listOf("com.fitbrand.routes://playlist?id=999")) {}

        assertTrue(screens.last().texts.toString(), screens.size == 3 && "compose: Something went wrong" in screens[2].texts)
    }
}
