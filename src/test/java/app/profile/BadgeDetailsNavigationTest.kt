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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeDetailsNavigationTest {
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
}
