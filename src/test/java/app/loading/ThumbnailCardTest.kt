/*
 * Renders AnimatedThumbnailCard under Robolectric for one training state and two content types,
 * then compares the texts in the composed semantics tree with strings built by UnitFormatter.
 * texts builds the state, hosts the card in a bare ComponentActivity, idles the main looper, and
 * walks the semantics tree from the Compose root that findRoot locates in the window's views. The
 * test calls texts once per content type, and each call builds a new activity.
 */
package app.loading

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.theme.AppTheme
import checksum.UnitFormatter
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The content card's figure: a map-mode training shows its distance, other trainings their duration. */
@RunWith(RobolectricTestRunner::class)
class ThumbnailCardTest {
    private fun texts(type: ContentType): List<String> {
        // The state carries both figures, 5400 for duration and 42000 for distance, so which one
        // shows can depend only on the content type passed in.
        val state = TrainingState(
            id = 1, sport = JalriliaSport.CYCLING, title = "Route", contentType = type, thumbnail = null,
            duration = 5400, distance = 42000, author = null, elevation = 350f
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme.ProvideTheme { AnimatedThumbnailCard(ContentType.toJalriliaContent(type), state) }
        }
        // Runs the pending main-looper work so the content set above is composed before its
        // semantics tree is read.
        ShadowLooper.idleMainLooper()
        // Depth-first, each node before its children, so the flattened list holds the whole tree.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // Nodes without a Text property add an empty list; a node with several text entries adds
        // each of them.
        return all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    /**
     * Searches the view hierarchy depth-first for the view exposing Compose's semantics owner; it
     * returns the first match, or null if none is found.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun mapModeShowsTheDistanceAndOtherContentTheDuration() {
        // The expected strings come from the same formatter and the state's numbers, so the test
        // checks which figure appears, not how it is formatted.
        val distance = UnitFormatter.getDistanceStringAndUnit(42000, true)
        val duration = UnitFormatter.getDurationStringAndUnit(5400)
        val map = texts(ContentType.MAP_MODE)
        assertTrue(map.contains(distance))
        // Absence is asserted too, so a card showing both figures fails.
        assertFalse(map.contains(duration))
        val coaching = texts(ContentType.COACHING)
        assertTrue(coaching.contains(duration))
        assertFalse(coaching.contains(distance))
    }
}
