/*
 * Composes LoadingButton under AppTheme in a Robolectric activity for the IDLE and SUCCESS states.
 * Each test clicks the button through its semantics action and reads the texts shown. show returns
 * the Compose root. clickButton invokes the first OnClick action it finds, idles the looper, and
 * then returns the texts.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoadingButtonTest {
    private fun show(content: @Composable () -> Unit): ViewRootForTest {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ProvideTheme(content = content) }
        ShadowLooper.idleMainLooper()
        return findRoot(activity.window.decorView)!!
    }

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Clicks the node that carries a click action; returns the texts shown. */
    private fun clickButton(root: ViewRootForTest): List<String> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // This node list is gathered before the click and reused for the returned texts, so the
        // texts come from these nodes and not from a fresh walk after the idle.
        val nodes = all(root.semanticsOwner.rootSemanticsNode)
        // first() throws when no node has OnClick. In the SUCCESS case the button must therefore
        // still expose a click action, whose handler must not call onClick.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        return nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun anIdleButtonShowsItsLabelUppercasedAndRunsItsAction() {
        var clicks = 0
        val root = show { LoadingButton(state = LoaderState.IDLE, labelRes = R.string.save, onClick = { clicks++ }) }
        val texts = clickButton(root)
        assertEquals(1, clicks)
        // Passing the list as the failure message prints every text found; the label resource is
        // expected in upper case.
        assertTrue(texts.toString(), texts.contains("SAVE"))
    }

    @Test
    fun aDoneButtonIgnoresClicks() {
        var clicks = 0
        val texts = clickButton(show { LoadingButton(state = LoaderState.SUCCESS, labelRes = R.string.save, onClick = { clicks++ }) })
        assertEquals(0, clicks)
        // Once done, the label gives way to the success icon.
        assertTrue(texts.toString(), "SAVE" !in texts)
    }
}
