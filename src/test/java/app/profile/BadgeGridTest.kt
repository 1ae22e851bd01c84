/*
 * Renders BadgeCategoriesContent inside the app theme for one category holding one badge, and
 * checks that the badge's name is displayed. Navigation goes to a controller that does nothing,
 * since no cell is tapped.
 */
package app.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavOptionsBuilder
import app.ui.theme.AppTheme
import com.jalrilia.api.helper.model.BadgesCategory
import com.jalrilia.badge.BadgeObject
import com.jalrilia.badge.ImagesBadge
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

/** The badge screen's grid of categories on a phone. */
@RunWith(RobolectricTestRunner::class)
class BadgeGridTest {
    /**
     * HostActivityRule runs before the compose rule.
     */
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    private val noNavigation = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    @Test
    fun aBadgeGetsACellItShowsIn() {
        // Only the name is checked; the other fields just have to be valid values for the cell to
        // be built.
        val badge = BadgeObject(7, "Climber", "Climb 1000 m", "climb", "elevation", null, 40L, ImagesBadge("u", "l"))
        compose.setContent {
            // The Column gives the grid a vertical parent, and AppTheme.ProvideTheme wraps it in
            // the app theme.
            AppTheme.ProvideTheme { Column { BadgeCategoriesContent(listOf(BadgesCategory("Climbs", mutableListOf(badge))), noNavigation) } }
        }
        // assertIsDisplayed, rather than assertExists, requires the cell to be laid out on screen.
        compose.onNodeWithText("Climber").assertIsDisplayed()
    }
}
