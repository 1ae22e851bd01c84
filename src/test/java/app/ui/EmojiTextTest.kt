/*
 * Renders EmojiText in italic inside a Robolectric activity, then reads the resulting
 * AnnotatedString from the semantics tree to check that each plain character gets the italic span
 * while the emoji gets a normal one.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.font.FontStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EmojiTextTest {
    /**
     * Depth-first search for the first ViewRootForTest under the given view; returns null when the
     * subtree has none.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun emojiKeepTheNormalStyleWhileTheOtherCharactersTakeTheGivenOne() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { EmojiText(text = "Go\uD83D\uDE00", fontStyle = FontStyle.Italic) }
        ShadowLooper.idleMainLooper()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // single() fails unless exactly one node in the whole tree carries text.
        val text = all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.single()
        assertEquals("Go\uD83D\uDE00", text.text)
        // Spans are sorted by start and each is mapped to the substring it covers. The emoji's
        // span must cover both UTF-16 chars of its surrogate pair, from index 2 to 4.
        val styles = text.spanStyles.sortedBy { it.start }.map { text.text.substring(it.start, it.end) to it.item.fontStyle }
        assertEquals(listOf("G" to FontStyle.Italic, "o" to FontStyle.Italic, "\uD83D\uDE00" to FontStyle.Normal), styles)
    }
}
