/*
 * Renders composables in a bare Robolectric activity and collects every text in the semantics
 * tree. The texts are used to check the lobby countdown's padded minutes and seconds. They also
 * check the date formatter's output for today, for a year ago and for an explicit pattern.
 */
package app.challenge.ui3

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import testing.firstOf

@RunWith(RobolectricTestRunner::class)
class CountdownViewTest {
    /**
     * The main looper is idled so the composition runs before the tree is read.
     */
    private fun texts(content: @Composable () -> Unit): List<String> {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent(content = content)
        ShadowLooper.idleMainLooper()
        // Depth-first, each node listed before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // firstOf finds the compose root under the decor view; the !! fails the test if there is
        // none.
        val shown = all(activity.window.decorView.firstOf(ViewRootForTest::class)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // Ends the composition, so the running timer stops with it.
        controller.pause().stop().destroy()
        // Idled again so the teardown's callbacks run before the texts are returned.
        ShadowLooper.idleMainLooper()
        return shown
    }

    @Test
    fun aLobbyCountdownShowsTheMinutesAndSecondsLeftPadded() {
        // 125,000 ms is 2 min 5 s.
        val shown = texts { CountdownView.drawCountdown(endTime = System.currentTimeMillis() + 125_000) }
        // Either 02:05 or 02:04 passes, since a second may elapse before the text is drawn.
        assertTrue(shown.toString(), shown.any { it.matches(Regex("Starts in 02:0[45]")) })
    }

    @Test
    fun aScheduledDateIsShortenedForTodayAndThisYear() {
        val now = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5) }
        // A time today shows only as hours and minutes joined by h.
        assertEquals("14h05", formatDateTime(date = now.time))
        val other = (now.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        // A date a year ago gets the full dd/MM/yyyy date before the time.
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(other.time) + " 14h05", formatDateTime(date = other.time))
        // An explicit pattern is used as given.
        assertEquals("2025", formatDateTime("yyyy", Calendar.getInstance().apply { set(2025, 0, 1) }.time))
    }
}
