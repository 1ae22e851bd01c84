/*
 * Every test goes through one helper. It renders browse until a show-all route is recorded, then
 * swaps in the show-all screen built from that route's parsed arguments. It returns which of a
 * fixed set of known titles appear.
 */
package app.browse.ui

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavDeepLink
import androidx.navigation.NavOptionsBuilder
import app.navigation.screens.ShowAllScreen as ShowAllDestination
import app.showall.filter.ShowAllScreen
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.closeAppSingletons

/**
 * Browse's content-type chips and availability options open the show-all list they name: the browse screen
 * (the app's own view models, alice signed in on the backend stand-in) hands the pick on through the show-all
 * destination's route, whose arguments the list is then shown with.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseSeeAllTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * App singletons are closed after each test so the next signed-in component starts fresh.
     */
    @After
    fun close() = closeAppSingletons()

    /** The browse screen of [content] and [sport], the chip or option named [pick] tapped: the titles its show-all list shows. */
    private fun listOpenedBy(pick: String, content: JalriliaContent = JalriliaContent.SCENIC, sport: JalriliaSport = JalriliaSport.CYCLING): List<String> {
        // All three view models come from one signed-in component on the backend rule's URL, so
        // they share its session.
        val signedIn = SignedInComponent(backend.url)
        val browse = signedIn.model<BrowseViewModel>("com.jalrilia.browse.BrowseViewModel")
        val showAll = signedIn.model<ShowAllViewModel>("com.jalrilia.showall.ShowAllViewModel")
        val filters = signedIn.model<FilterViewModel>("com.jalrilia.filter.FilterViewModel")
        // Held in compose state so that recording a route recomposes the content into the show-all
        // screen.
        val route = mutableStateOf<String?>(null)
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {
                // Only routes beginning with the show-all base route are recorded; any other
                // navigation is dropped.
                if (destination.name.startsWith(ShowAllDestination.baseRoute)) route.value = destination.name
            }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent {
            val opened = route.value
            if (opened == null) {
                browseScreen(navigator, content, sport, browse)
            } else {
                // The route's arguments as the navigation host reads them for the destination.
                val pattern = "android-app://androidx.navigation/"
                // Matching the recorded route against the destination's route pattern yields a
                // Bundle holding each declared argument with its declared type, as the navigation
                // host would build it.
                val bundle = NavDeepLink(pattern + ShowAllDestination.route)
                    .getMatchingArguments(Uri.parse(pattern + opened), ShowAllDestination.arguments.associate { it.name to it.argument })
                with(ShowAllDestination.argsFrom(bundle)) {
                    ShowAllScreen(navigator, showAll, filters, category, sport, content, contentType, serializedFilter)
                }
            }
        }
        // Waits up to 10 s for a clickable node with the pick's text, since the chips appear only
        // once data has loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(pick) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // The first matching node gets its click semantics action directly, not a simulated touch.
        compose.onAllNodes(hasText(pick) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        // The result keeps this list's order, not the screen's, so each expected list is written
        // in this order.
        val titles = listOf("Alpine classics", "Ardent starter pack", "Col du Lautaret", "Col du Lautaret, part 1", "Lakeside loop", "Black Forest trails",
            "Coach Carla's sessions", "Sweet spot 3x10", "Hill repeats")
        // A lambda, so each call checks the current tree again.
        val shown = { titles.filter { title -> compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() } }
        // Waits until a show-all route has been recorded and at least one known title is
        // displayed.
        compose.waitUntil(10_000) { route.value != null && shown().isNotEmpty() }
        return shown()
    }

    @Test
    fun thePlaylistsChipListsThePlaylists() {
        // Both playlists, in the known-titles order.
        assertEquals(listOf("Alpine classics", "Ardent starter pack"), listOpenedBy("Playlists"))
    }

    @Test
    fun anAvailabilityOptionListsTheVideosItAllows() {
        // Only the one video under 20 minutes is expected.
        assertEquals(listOf("Col du Lautaret, part 1"), listOpenedBy("Less than 20 min"))
    }

    @Test
    fun theCoachesPlaylistsChipListsTheCoachingPlaylists() {
        // With coaching content the coach's playlist is listed too.
        assertEquals(listOf("Alpine classics", "Ardent starter pack", "Coach Carla's sessions"), listOpenedBy("Playlists of coaches", JalriliaContent.COACHING))
    }

    @Test
    fun theSelectionChipListsTheSelection() {
        // Running workouts with the selection chip give a single title.
        assertEquals(listOf("Hill repeats"), listOpenedBy("Selection", JalriliaContent.WORKOUT, JalriliaSport.RUNNING))
    }
}
