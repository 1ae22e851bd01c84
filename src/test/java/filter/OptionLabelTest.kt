/*
 * Renders the labels of the distance and duration filter options in a ComponentActivity. The shown
 * strings are read back from the Compose semantics tree, so the check covers the text as displayed
 * for each unit system.
 */
package filter

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.filter.ui.FilterFactory
import com.jalrilia.metric.UnitType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OptionLabelTest {
    /**
     * Walks the view tree depth-first and returns the first Compose root it meets, or null when
     * there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun labels(unitType: UnitType): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The distance filter is used directly as a list of options, while the duration filter's
        // options come from its options property.
        val options = FilterFactory.createDistanceFilter() + FilterFactory.createDurationFilter().options
        activity.setContent { options.forEach { Text(it.toLabel(unitType)) } }
        // Idling the main looper lets composition run, so the semantics tree holds the texts.
        ShadowLooper.idleMainLooper()
        // Flattens the semantics tree into one list, each node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // A node's Text property may hold several strings, and nodes without one contribute
        // nothing.
        return all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun distanceAndDurationBoundsAreFilledIntoTheOptionTitles() {
        val metric = labels(UnitType.METRIC)
        for (label in listOf("All", "Less than 20 km", "Between 20 km and 30 km", "More than 50 km", "Between 20 min and 30 min"))
            assertTrue(label, label in metric)
        // With IMPERIAL, a distance bound is shown in miles.
        assertTrue("Less than 12 mi" in labels(UnitType.IMPERIAL))
    }
}
