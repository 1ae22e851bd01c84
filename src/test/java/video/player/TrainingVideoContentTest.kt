/*
 * Composes TrainingVideoContent for one scenic video with a real MediaViewModel, and checks that
 * with muted set to false the player behind the PlayerView plays at full volume.
 */
package video.player

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.ui.PlayerView
import app.media.MediaSourceHolder
import app.quality.MediaFormat
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.media.MediaViewModel
import com.jalrilia.training.JalriliaSport
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule
import testing.TestApp
import testing.firstOf

@RunWith(RobolectricTestRunner::class)
class TrainingVideoContentTest {
    /**
     * Rule order 0 makes HostActivityRule the outer rule, so it is set up before the compose rule
     * launches its ComponentActivity and torn down after it.
     */
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun anUnmutedPreviewPlaysWithSound() {
        val model = MediaViewModel(MediaSourceHolder(DefaultDataSource.Factory(compose.activity)), TestApp.config(),
            ApplicationStateHandler(TestApp.monitoring))
        // The single HD media entry is a packaged asset URI, so the player gets a source without
        // any network.
        val video = TrainingState(id = 1, sport = JalriliaSport.CYCLING, title = "Route", contentType = ContentType.SCENIC,
            thumbnail = null, duration = 600, distance = 0, author = null, elevation = 0f,
            medias = mapOf(MediaFormat.HD to "asset:///preview.mp4"))
        // Nothing here needs to animate: the clock stands still, so an animation another test left running can't keep Compose busy.
        compose.mainClock.autoAdvance = false
        compose.setContent { TrainingVideoContent(video, hidePlayer = false, muted = false, model = model) }

        // The !! fail if no PlayerView is found under the decor view or no player is attached to
        // it, and a delta of 0 demands a volume of exactly 1f.
        assertEquals(1f, compose.activity.window.decorView.firstOf(PlayerView::class)!!.player!!.volume, 0f)
    }
}
