/*
 * Hosts LocationSettingsPrompt in a Robolectric activity twice, before and after a resolver for
 * the location settings intent is registered with the shadow package manager, and counts the
 * clickable nodes each time. After the second render the settings and relaunch nodes are clicked
 * through their semantics actions, and the recorded intent actions and relaunch count are checked.
 */
package app.onboarding3

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationSettingsPromptTest {
    /**
     * Depth-first search of the view tree for the compose root; returns null if there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The location help of the discovery step: the settings shortcut only when a settings screen resolves. */
    @Test
    fun theSettingsShortcutIsOfferedOnlyWhenLocationSettingsResolve() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val started = mutableListOf<String?>()
        var relaunches = 0
        // The content is set again on each call, so the prompt queries the package manager anew.
        // The result is the clickable semantics nodes in pre-order.
        fun buttons(): List<SemanticsNode> {
            activity.setContent {
                // The second argument does nothing here. The third records the action of each
                // intent it is asked to start, and the fourth counts relaunches.
                LocationSettingsPrompt(activity.packageManager, {}, { started += it.action }, { relaunches++ })
            }
            ShadowLooper.idleMainLooper()
            fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
            return all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }
        // Help and relaunch only: nothing handles the location settings intent yet.
        assertEquals(2, buttons().size)

        // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        val settings = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        // A ResolveInfo whose activityInfo has a package and a class name is enough for the shadow
        // package manager to resolve the intent.
        shadowOf(activity.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "LocationSettings" }
        })
        val shown = buttons()
        assertEquals(3, shown.size)
        // Help, settings, relaunch in that order.
        shown[1].config[SemanticsActions.OnClick].action!!.invoke()
        // The third clickable node is expected to be the relaunch one.
        shown[2].config[SemanticsActions.OnClick].action!!.invoke()
        // Exactly one intent is expected to be started, and it must carry the location settings
        // action.
        assertEquals(listOf("android.settings.LOCATION_SOURCE_SETTINGS"), started)
        assertEquals(1, relaunches)
    }
}
