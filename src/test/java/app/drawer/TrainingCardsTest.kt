/*
 * Renders PlaylistItemCard for a playlist titled "Alpine climbs" with 3 videos inside the host
 * activity. It checks that the count shows as plain text, taps the title, and expects onClicked to
 * receive the same playlist.
 */
package app.drawer

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class TrainingCardsTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun playlistCardShowsItsSummaryAndReportsTheTappedPlaylist() {
        val playlist = PlaylistState(id = 12, title = "Alpine climbs", numberVideo = 3, author = UserObject())
        var opened: PlaylistState? = null
        compose.setContent { PlaylistItemCard(playlistItem = playlist, onClicked = { opened = it }) }

        // numberVideo = 3 must appear as a text node that reads exactly "3".
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithText("Alpine climbs").performClick()
        // assertEquals compares with equals; opened stays null if the click never reaches
        // onClicked.
        assertEquals(playlist, opened)
    }
}
