/*
 * Checks the two forms of ErrorState, chosen by AppConfig.isDebug. A debug config shows the
 * exception message and a working retry; a release config shows only a placeholder text and offers
 * no click action. show composes the content under AppTheme in a Robolectric activity and idles
 * the main looper. It then flattens the whole semantics tree, so that texts and the click lookup
 * can search every node.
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
import app.core.AppConfig
import app.core.DeviceType2
import app.ui.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorStateTest {
    private fun show(content: @Composable () -> Unit): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppTheme.ProvideTheme(content = content) }
        ShadowLooper.idleMainLooper()
        val root = findRoot(activity.window.decorView)!!
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * A node's Text property holds a list, so flatMap keeps every text of every node rather than
     * only the first.
     */
    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /**
     * Builds a config in which only isDebug varies; every other field is fixed, and flavorType
     * takes the enum's first constant.
     */
    private fun config(debug: Boolean) = AppConfig(
        "id", "app", "token", "key", "secret", "", "", "1.0", 1, emptySet(), "EU",
        isDebug = debug, isDevBuild = false, crashReportingEnabled = false, flavorType = DeviceType2.values().first()
    )

    @Test
    fun aDebugBuildShowsTheErrorAndItsRetry() {
        var retries = 0
        val nodes = show { ErrorState(config(debug = true), IllegalStateException("boom"), onRetry = { retries++ }) }
        assertTrue(texts(nodes).contains("boom"))
        // Invokes the first node's OnClick action directly instead of sending touch input;
        // action!! throws if that action carries no lambda.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, retries)
    }

    @Test
    fun aReleaseBuildShowsOnlyThePlaceholder() {
        val nodes = show { ErrorState(config(debug = false), IllegalStateException("boom"), onRetry = {}) }
        assertTrue(!texts(nodes).contains("boom"))
        assertTrue(texts(nodes).contains("Something went wrong"))
        // No node anywhere in the tree may carry OnClick, so the release placeholder exposes no
        // retry at all.
        assertTrue(nodes.none { it.config.getOrNull(SemanticsActions.OnClick) != null })
    }
}
