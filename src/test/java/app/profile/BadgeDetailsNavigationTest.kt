/*
 * Checks both ends of a badge's details. BadgeDetailsNavigation builds a route that a recording
 * NavigationController captures, and ShowBadgeDetails renders a badge fetched from the server
 * through SocialApi. The first test requires the badge to travel as one route segment that
 * BadgeObjectKeys parses back into an equal object. The second test matches the shown date against
 * the end time of the single stored activity of user 1.
 */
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
import app.feed.SocialApi
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.runBlocking
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Test
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.badge.details.ShowBadgeDetails
import testing.HostActivityRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BadgeDetailsNavigationTest {
    /**
     * The rules run in order: the server first, then the host activity, then the compose rule.
     */
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * A controller whose navigateTo does nothing, for the screen whose navigation is not under
     * test.
     */
    private val noNavigation = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
        override fun isEnabled() = false
        override fun isVisible() = false
    }

    @Test
    fun aBadgeOpensItsDetailsRouteInOneSegmentThatTheDestinationReadsBack() {
        // Collects each destination name passed to navigateTo, so the test sees the route exactly
        // as it was built.
        val routes = mutableListOf<String>()
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {
                routes += destination.name
            }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // The name holds a slash, so a name left unencoded would split the route into extra
        // segments.
        val badge = BadgeObject(7, "Climber / 1000 m", "Climb 1000 m", "climb", "elevation", null, 40L, ImagesBadge("u", "l"))

        BadgeDetailsNavigation(navigator, badge).invoke()

        // Exactly one navigation must have happened, and stripping the route's prefix leaves only
        // the encoded badge.
        val segment = routes.single().removePrefix("badge_details_screen/")
        assertFalse(segment, segment.contains('/'))
        // Decoding with Uri.decode and parsing must give back a badge equal to the one sent, so
        // the encoding round-trips.
        assertEquals(badge, BadgeObjectKeys.property.parseValue(Uri.decode(segment)))
    }

    @Test
    fun theDetailsShowTheReachedBadgeWithItsDate() {
        // Alice's badges as the backend stand-in sends them: one reached by her ride (its end, unlocked_date).
        val social = TestApp.signedInRetrofit(backend.url).create(SocialApi::class.java)
        // Badges arrive grouped by category; flattening them gives one list, from which the badge
        // with an unlock date is picked.
        val badges = runBlocking { (social.getBadges(1) as ApiResponse.Success).data.data }.flatMap { it.badges }
        val badge = badges.single { it.unlockedDate != null }
        // The only activity of user 1; its end timestamp supplies the expected date.
        val ride = BackendStandIn.store(backend.url)!!.activities.values.single { it.userId == 1 }

        compose.setContent { ShowBadgeDetails(badge, noNavigation) }

        // The date is formatted as dd/MM/yyyy using the JVM's default locale and time zone, so the
        // text has to match day for day.
        compose.onNodeWithText("Reached on " + SimpleDateFormat("dd/MM/yyyy").format(Date(ride.end))).assertExists()
    }
}
