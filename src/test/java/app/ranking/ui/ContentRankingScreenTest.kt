package app.ranking.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import androidx.navigation.NavOptionsBuilder
import com.jalrilia.ContentType
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.closeAppSingletons

/**
 * A content's full ranking, as its details' top 3 opens it (a scenic video, RankType.DURATION), with the app's view
 * models: it lists the video's ranks (scenic/1/activities/ranking), not an event's.
 */
@RunWith(RobolectricTestRunner::class)
class ContentRankingScreenTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    /** The video's ranking screen, with the signed-in component's filter and rank view models. */
    private fun showRanks() {
        closeAppSingletons()
        val signedIn = SignedInComponent(backend.url)
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val filters = signedIn.model<com.jalrilia.filter.FilterViewModel>("com.jalrilia.filter.FilterViewModel")
        val ranks = signedIn.model<com.jalrilia.ranking.RankViewModel>("com.jalrilia.ranking.RankViewModel")
        compose.setContent { RankScreens(null, false, 1, ContentType.SCENIC, RankType.DURATION, navigator, filters, ranks) }
    }

    @Test
    fun theVideosRanksAreListed() {
        showRanks()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dario Rossi").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Bruno Keller").assertExists()
    }

    /** The ranking's gender filter (the first commit's M and F): Male keeps the video's male riders, Female none of them. */
    @Test
    fun theMaleFilterListsTheMaleRiders() {
        showRanks()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dario Rossi").fetchSemanticsNodes().isNotEmpty() }

        // The sheet's Female, then Male, each applied.
        for ((gender, shown) in listOf("Female" to false, "Male" to true)) {
            compose.onNodeWithContentDescription("All filters button icon").performClick()
            compose.onNodeWithText(gender).performClick()
            compose.onNodeWithText("APPLY").performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Dario Rossi").fetchSemanticsNodes().isNotEmpty() == shown }
            assertEquals(shown, compose.onAllNodesWithText("Bruno Keller").fetchSemanticsNodes().isNotEmpty())
        }
    }
}
