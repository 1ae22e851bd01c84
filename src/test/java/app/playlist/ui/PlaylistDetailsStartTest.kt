package app.playlist.ui

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PlaylistDetailsStartTest {
    /**
     * A playlist of the browse screen opens the phone's details: the header shows the playlist loaded from the backend stand-in
     * (title, author, description, like and favourite), the options edit and delete, and the list its videos (a tall screen shows them all).
     */
    @Test
    fun aPlaylistsDetailsListItsVideos() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, ready = { "compose: Alpine classics" in it }, taps = listOf("Alpine classics")) {}

        val details = screens.last().texts
        assertTrue(details.toString(), screens.size == 3 && "compose: 2 videos" in details)
        assertTrue(details.toString(), listOf("compose: ALPINE CLASSICS", "compose: Alice Martin", "compose: The great climbs.", "compose description: Like", "compose description: Add to favourites", "compose: Edit", "compose: Delete").all { it in details })
        assertTrue(details.toString(), details.any { it.startsWith("compose: Col du Lautaret", true) } && details.any { it.startsWith("compose: Black Forest trails", true) })
    }
}
