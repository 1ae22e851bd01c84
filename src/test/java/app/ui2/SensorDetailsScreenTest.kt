/*
 * Composes additionalSensorScreen with an inert navigator and a ResultBackNavigator that records
 * each result sent back. It then drives the delete dialog by its texts. The first delete is
 * cancelled and must record nothing; the second is confirmed and must record the sensor type once.
 */
package app.ui2

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import com.ramcosta.composedestinations.result.ResultBackNavigator
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The additional sensor's details: its name and id show; delete asks first, and only a confirmed delete hands the sensor type back. */
@RunWith(RobolectricTestRunner::class)
class SensorDetailsScreenTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun deleteIsConfirmedBeforeTheSensorTypeGoesBack() {
        val removed = mutableListOf<Int>()
        // Only navigateBack with a result is recorded; a result passed through setResult or the
        // plain navigateBack would not show up.
        val back = object : ResultBackNavigator<Int> {
            override fun navigateBack(result: Int, onlyIfResumed: Boolean) { removed += result }
            override fun setResult(result: Int) {}
            override fun navigateBack(onlyIfResumed: Boolean) {}
        }
        // This navigator reports itself disabled and invisible, and navigateTo drops every
        // destination.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // The heart-rate sensor, as the equipment details open it.
        val type = 2132019203
        compose.setContent { additionalSensorScreen(navigator, type, "Thermo 1", "AA:01", back) }

        compose.onNodeWithText("Thermo 1").assertExists()
        compose.onNodeWithText("AA:01").assertExists()
        compose.onNodeWithText("Heart rate sensor").assertExists()
        // The delete button, then cancel: nothing goes back.
        compose.onNodeWithText("Remove the sensor").performClick()
        compose.onNodeWithText("Remove this sensor?").assertExists()
        // ignoreCase lets the dialog buttons match whether or not they are shown in upper case.
        compose.onNodeWithText("Cancel", ignoreCase = true).performClick()
        assertEquals(emptyList<Int>(), removed)
        compose.onNodeWithText("Remove the sensor").performClick()
        compose.onNodeWithText("OK", ignoreCase = true).performClick()
        // The recorded result must be the same int the screen was given.
        assertEquals(listOf(type), removed)
    }
}
