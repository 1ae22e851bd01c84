/*
 * Parses an event whose video has a distance and a positive_slope but no duration, and composes
 * its content in the app theme.
 */
package app.multiplayer.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.ui.theme.AppTheme
import com.google.gson.Gson
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The figures of a group ride's details: its video's ascent shows under an elevation caption, in meters. */
@RunWith(RobolectricTestRunner::class)
class MultiplayerEventFiguresTest {
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun theAscentShowsAsAnElevationGain() {
        val event = Gson().fromJson("""{"id": 1, "author": {"id": 2, "username": "carla"},
            "video": {"id": 3, "name": "Col du Lautaret", "distance": 15000, "positive_slope": 1250}}""", MultiplayerEvent::class.java)
        // MultiplayerEventContent returns a composable that is invoked at once with ().
        compose.setContent { AppTheme.ProvideTheme { MultiplayerEventContent(event, UiState.Success(event))() } }
        compose.onNodeWithText("Elevation gain").assertExists()
        // positive_slope 1250 is expected as "1250 m".
        compose.onNodeWithText("1250 m").assertExists()
        // The payload has no duration, so no Total time caption is expected.
        compose.onNodeWithText("Total time").assertDoesNotExist()
    }
}
