/*
 * Both tests render the challenge screen for event 61 with a no-op navigator and the signed-in
 * component's challenge view model. One subscribes alice through the UI and checks the server's
 * store. The other adds user 1 to the store first, then checks the date range and the rank rows.
 */
package app.challenge.ui2

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import com.jalrilia.challenge.ChallengeViewModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.closeAppSingletons

/** An event's details (Challenge tab > "Spring 500 km") with the app's view model, alice signed in on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventDetailsScreenTest {
    /**
     * Here the backend rule is outermost and the host activity comes second, the reverse of the
     * browse tests.
     */
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    /** The details of event 61, with the signed-in component's challenge view model. */
    private fun showEvent() {
        val signedIn = SignedInComponent(backend.url)
        val model = signedIn.model<ChallengeViewModel>("com.jalrilia.challenge.ChallengeViewModel")
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // Only the event id, 61, is given; the other route values are null.
        compose.setContent { ChallengeScreen(navigator, null, null, 61, null, null, null, model) }
    }

    @Test
    fun theEventShowsItsTrainingsAndAliceJoinsItsParticipants() {
        // Singletons are closed before the test as well as after, so no earlier state reaches this
        // screen.
        closeAppSingletons()
        showEvent()

        // The details (events/61) list the event's training; nobody has joined it yet.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Col du Lautaret", substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
        // Before subscribing, no participant named alice is shown.
        assertTrue(compose.onAllNodesWithText("alice").fetchSemanticsNodes().isEmpty())

        // The first node with the text Subscribe is clicked.
        compose.onAllNodesWithText("Subscribe")[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("alice").fetchSemanticsNodes().isNotEmpty() }
        val store = BackendStandIn.store(backend.url)!!
        // single throws unless exactly one stored user is named alice; her id must then be among
        // event 61's subscribers.
        assertTrue(store.users.values.single { it.username == "alice" }.id in store.eventSubscribers[61].orEmpty())
    }

    /** With alice subscribed: the event's dates (sent in seconds) and her own rank's row, numbered as her row in the list. */
    @Test
    fun theEventsDatesAndAlicesOwnRankShow() {
        closeAppSingletons()
        val store = BackendStandIn.store(backend.url)!!
        // User 1 is added to event 61's subscribers, creating the set if it is absent, before the
        // screen loads.
        store.eventSubscribers.getOrPut(61) { LinkedHashSet() } += 1
        showEvent()

        // Day and month in the default locale.
        val day = SimpleDateFormat("dd/MM")
        // The expected range joins the stored start and end dates, each formatted as dd/MM, with "
        // - ".
        val range = day.format(Date(store.events[61]!!["start_date"].asLong)) + " - " + day.format(Date(store.events[61]!!["end_date"].asLong))
        compose.waitUntil(10_000) { compose.onAllNodesWithText(range).fetchSemanticsNodes().isNotEmpty() }
        // Exactly two "1." nodes are expected: her row in the list and her own rank row.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1.").fetchSemanticsNodes().size == 2 }
        // No rank is rendered from a null value.
        assertTrue(compose.onAllNodesWithText("null.").fetchSemanticsNodes().isEmpty())
    }
}
