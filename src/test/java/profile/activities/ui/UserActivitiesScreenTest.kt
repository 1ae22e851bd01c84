/*
 * Renders the profile activity screens against the BackendStandInRule server, with view models
 * taken from SignedInComponent. A NavigationController object records route names instead of
 * navigating, so the tests check where a click would lead. Waiting is done by polling for text
 * through awaitMain. The first test checks the profile's year section and the session card's
 * route. The second opens a month from the all-activities list, then switches the same composition
 * to the month's content, built from the route that was recorded.
 */
package profile.activities.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import app.badge.details.monthNames
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.LocalUser
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons
import java.util.Calendar

/** alice's activities: the profile's year and session card, the all-activities months and a month's sessions, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserActivitiesScreenTest {
    /**
     * The backend wraps the host activity, which wraps the compose rule.
     */
    @get:Rule(order = 0) val backend = BackendStandInRule()
    @get:Rule(order = 1) val hostActivity = HostActivityRule()
    @get:Rule(order = 2) val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    /**
     * Every navigation request is appended here in order, and nothing else happens.
     */
    private val routes = mutableListOf<String>()
    private val navigator = object : NavigationController {
        override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { routes += destination.name }
        override fun isEnabled() = false
        override fun isVisible() = false
    }
    private val alice = UserObject(id = 1, username = "alice")

    /**
     * runCatching turns a failed assertExists into false, so awaitMain keeps polling until the
     * text appears.
     */
    private fun waitFor(text: String) = awaitMain { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }

    @Test
    fun theProfileShowsTheYearAndItsSessionCardOpensTheActivitysLog() {
        val signedIn = SignedInComponent(backend.url)
        val model = signedIn.model<UserActivitiesPageViewModel>("com.jalrilia.profile.activities.UserActivitiesPageViewModel")
        // The session is taken from the server's own store by user id, so the expected route
        // carries its real id.
        val session = BackendStandIn.store(backend.url)!!.activities.values.first { it.userId == alice.id }
        compose.setContent { CompositionLocalProvider(LocalUser provides alice) { UserActivitiesScreen(alice, true, navigator, model) } }

        // The year of alice's records (me/records), no subscription overlay on the contributor's sections.
        waitFor("activities")
        // The year shown is compared with the current calendar year.
        compose.onNodeWithText(Calendar.getInstance().get(Calendar.YEAR).toString()).assertExists()
        assertEquals(0, compose.onAllNodes(hasContentDescription("saved")).fetchSemanticsNodes().size)

        waitFor("Lakeside loop")
        // Fires the node's click action through semantics.
        compose.onNodeWithText("Lakeside loop").performSemanticsAction(SemanticsActions.OnClick)
        // Exactly one route was recorded, and it names the session's training log.
        assertEquals(listOf("training_log_screen/${session.id}"), routes)
    }

    @Test
    fun allActivitiesListTheMonthWhoseScreenListsItsSessions() {
        val signedIn = SignedInComponent(backend.url)
        fun model() = signedIn.model<UserActivitiesPageViewModel>("com.jalrilia.profile.activities.UserActivitiesPageViewModel")
        val all = model()
        val month = model()
        // A compose rule accepts setContent only once per test, so this state switches the content
        // from the list to the month screen.
        val opened = mutableStateOf(false)
        compose.setContent {
            CompositionLocalProvider(LocalUser provides alice) {
                // For the month screen, the last route is split on '/', and segments 4 and 5
                // (counting from 0) are passed as the year and the month.
                if (!opened.value) ActivitiesScreen(alice, navigator, all)
                else routes.last().split('/').let { UserActivitiesContent(1, "alice", navigator, month, JalriliaSport.ALL, it[4].toInt(), it[5].toInt()) }
            }
        }

        // alice's one session, two days ago (the stand-in's catalogue): its month's card.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }
        // monthNames is indexed by Calendar.MONTH, which counts from 0.
        val monthName = monthNames()[day.get(Calendar.MONTH)]
        waitFor(monthName)
        compose.onNodeWithText(monthName).performClick()
        // single fails unless exactly one route was recorded by the month card click.
        val route = routes.single().split('/')
        // Calendar.MONTH counts from 0 while the route counts from 1, hence the +1; take(3) plus
        // drop(4) leaves out the fourth segment, whose value is not checked.
        assertEquals(listOf("user_activities_per_month_screen", "1", "alice", "${day.get(Calendar.YEAR)}", "${day.get(Calendar.MONTH) + 1}"),
            route.take(3) + route.drop(4))

        // Flipping the state recomposes into UserActivitiesContent, which reads the route recorded
        // just before.
        opened.value = true
        waitFor("Lakeside loop")
        compose.onNodeWithText("Lakeside loop").assertExists()
    }
}
