package app.profile

import android.net.Uri
import androidx.navigation.NavOptionsBuilder
import app.args.BadgeObjectKeys
import com.jalrilia.badge.BadgeObject
import com.jalrilia.badge.ImagesBadge
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.badge.details.ShowBadgeDetails
import testing.HostActivityRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeDetailsNavigationTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val noNavigation = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    @Test
    fun aBadgeOpensItsDetailsRouteInOneSegmentThatTheDestinationReadsBack() {
        val routes = mutableListOf<String>()
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {
                routes += destination.name
            }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val badge = BadgeObject(7, "Climber / 1000 m", "Climb 1000 m", "climb", "elevation", null, 40L, ImagesBadge("u", "l"))

        BadgeDetailsNavigation(navigator, badge).invoke()

        val segment = routes.single().removePrefix("badge_details_screen/")
        assertFalse(segment, segment.contains('/'))
        assertEquals(badge, BadgeObjectKeys.property.parseValue(Uri.decode(segment)))
    }

    @Test
    fun theDetailsShowTheReachedBadgeWithItsDate() {
        // Reached on 15 November 2023 at noon (UTC), as the badges list sends it.
        val badge = BadgeObject(8, "Climber", "Climb 1000 m", "climb", "elevation", 1700049600L, null, ImagesBadge("u", "l"))

        compose.setContent { ShowBadgeDetails(badge, noNavigation) }

        compose.onNodeWithText("Climber").assertExists()
        compose.onNodeWithText("elevation").assertExists()
        compose.onNodeWithText("Reached on 15/11/2023").assertExists()
    }
}
