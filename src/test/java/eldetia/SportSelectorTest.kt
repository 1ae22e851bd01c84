/*
 * Renders showSports with two sports, with cycling preselected. Tapping the running card must pass
 * RUNNING to the callback, not the preselected sport.
 */
package eldetia

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.jalrilia.R
import com.jalrilia.training.JalriliaSport
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class SportSelectorTest {
    /**
     * The lower order makes this rule the outer one, so it is set up before the compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun tappedCardReportsItsOwnSport() {
        val context: Context = ApplicationProvider.getApplicationContext()
        var picked: JalriliaSport? = null
        compose.setContent {
            showSports(persistentListOf(JalriliaSport.CYCLING, JalriliaSport.RUNNING), JalriliaSport.CYCLING) { picked = it }
        }

        // The card is found by its localized label, so the test follows the string resource rather
        // than a fixed text.
        compose.onNodeWithText(context.getString(R.string.running)).performClick()
        assertEquals(JalriliaSport.RUNNING, picked)
    }
}
