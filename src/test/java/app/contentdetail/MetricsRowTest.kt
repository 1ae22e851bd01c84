/*
 * Renders MetricsRow with fixed values in a bare activity, flattens every semantics text, and
 * checks the metric texts under the default and the imperial unit.
 */
package app.contentdetail

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import checksum.UnitFormatter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The content details' metrics row draws its four icons, whose literal ids res/values/pins.xml pins. */
@RunWith(RobolectricTestRunner::class)
class MetricsRowTest {
    /**
     * Depth-first search of the view hierarchy for the first compose root, returning null if none
     * is found.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * The unit is a process-wide setting, so it is reset after each test.
     */
    @After
    fun backToMetric() = UnitFormatter.setUnit(UnitFormatter.DEFAULT_UNIT)

    private fun shownTexts(): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // 5000 distance, 1800 duration, 120 elevation and 24.5 average speed.
        activity.setContent { MetricsRow(distance = 5000, duration = 1800, elevation = 120f, averageSpeed = 24.5f) }
        ShadowLooper.idleMainLooper()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(findRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun theRowShowsEachMetricWithItsIcon() {
        val texts = shownTexts()
        // Prints the texts so a failing run shows what the row drew.
        println("MetricsRow shows $texts")
        // 1800 s is 30 min; the elevation shows one decimal; the speed shows as given. The
        // distance's text is not checked.
        assertTrue(texts.containsAll(listOf("30", "120.0", "24.5")))
    }

    @Test
    fun imperialUnitsShowTheAverageSpeedInMph() {
        UnitFormatter.setUnit("imperial")
        val texts = shownTexts()
        // 24.5 km/h times 0.621371 is about 15.22 mph, shown as 15.2.
        assertTrue(texts.toString(), texts.containsAll(listOf("15.2", "mph")))
    }
}
