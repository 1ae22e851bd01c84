/*
 * Hosts ToggleGroupContent in a Robolectric ComponentActivity without the Compose test rule. The
 * test records every call to the register and update callbacks. To tap a card it walks the view
 * tree to the compose root, flattens its semantics tree and invokes the first click action
 * directly. A camera flag state is passed in and checked after the tap.
 */
package app.onboarding.equipment

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.ui.theme.AppTheme
import com.jalrilia.equipment.EquipmentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The brand cards of the equipment step: each registers its id, and a tap turns it on and clears the camera choice. */
@RunWith(RobolectricTestRunner::class)
class ToggleGroupContentTest {
    /**
     * Only the id and the name vary; the same string fills both text positions and every other
     * field is empty, blank, false or null.
     */
    private fun model(id: Int, name: String) =
        EquipmentModel(null, emptyList(), id, emptyList(), "", name, name, false, emptyList(), null)

    /**
     * Depth-first search of the view tree that returns the first ViewRootForTest it finds, or null
     * if there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun tappingACardTurnsItOnAndClearsTheCamera() {
        val registered = mutableListOf<Pair<Int, Boolean>>()
        val updates = mutableListOf<Pair<Int, Boolean>>()
        val hasCamera = mutableStateOf(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme.ProvideTheme {
                // The cards are ids 4 and 9, and only id 9 is on in both the list state and the
                // map. This is why registration is expected as (4, false) then (9, true).
                ToggleGroupContent(listOf(model(4, "alpha"), model(9, "beta")), hasCamera, mutableStateOf(listOf(9 to true)),
                    mapOf(9 to true), { registered += it }, { updates += it })
            }
        }
        // Idling runs the composition, which is where the cards register.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(4 to false, 9 to true), registered)

        // Flattens the semantics tree in pre-order, parent before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val root = findRoot(activity.window.decorView)!!
        // The first clickable node in pre-order is expected to be the card with id 4, since the
        // only update expected is (4, true).
        all(root.semanticsOwner.rootSemanticsNode).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(4 to true), updates)
        // The tap must also set the shared camera flag from true to false.
        assertFalse(hasCamera.value)
    }
}
