/*
 * Checks Carousel's auto-scroll and its wrapping of page numbers, using the Compose test clock to
 * control time. The host activity rule runs before the compose rule, as their order values set.
 */
package carousel

import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class CarouselTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun autoScrollShowsTheNextPageEachIntervalAndWrapsAfterTheLast() {
        val state = CarouselState()
        // With auto advance off, time moves only through advanceTimeBy, so each page change falls
        // in a known window.
        compose.mainClock.autoAdvance = false
        compose.setContent { Carousel(3, state = state, interval = 1000L) { Text("Page $it") } }
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Page 0").assertExists()

        // At 1400 ms one 1000 ms interval has passed, so page 1 shows; at 3500 ms three have
        // passed, 0 to 1 to 2 and back to 0.
        compose.mainClock.advanceTimeBy(1300)
        compose.onNodeWithText("Page 1").assertExists()
        compose.mainClock.advanceTimeBy(2100)
        assertEquals(0, state.currentPage)
        compose.onNodeWithText("Page 0").assertExists()
    }

    @Test
    fun aPagePastTheCountWrapsIntoRange() {
        // Page 7 of 5 pages is expected to wrap to 7 mod 5 = 2; the Long.MAX_VALUE interval keeps
        // auto-scroll from moving it away.
        val state = CarouselState(initialPage = 7)
        compose.setContent { Carousel(5, state = state, interval = Long.MAX_VALUE) { Text("Page $it") } }
        compose.waitForIdle()
        assertEquals(2, state.currentPage)
        compose.onNodeWithText("Page 2").assertExists()
    }
}
