package app.showall.filter

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import android.net.NetworkCapabilities
import android.net.ConnectivityManager
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.ContentType
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule

/** A section's "See all": the show-all list loads the catalogue from the backend stand-in and a card opens its details. */
@RunWith(RobolectricTestRunner::class)
class ShowAllScreenTest {
    /**
     * Rule order matters: the host activity exists first, then the backend is up, and only then
     * does the compose rule set content.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun theListLoadsTheCatalogueAndACardOpensItsDetails() {
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = ApplicationProvider.getApplicationContext<Tunturi>().getSystemService(ConnectivityManager::class.java)
        // A capability set with INTERNET, bound to the active network, makes the connectivity
        // check report that the device is online.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        // Hilt's view-model map is keyed by class name; !! fails the test if a model is not bound.
        val models = ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap
        val model = models["com.jalrilia.showall.ShowAllViewModel"]!!.get() as ShowAllViewModel
        val filters = models["com.jalrilia.filter.FilterViewModel"]!!.get() as FilterViewModel
        val opened = mutableListOf<String>()
        // Records each destination name in place of navigating, so the test can assert where a tap
        // leads.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { opened += destination.name }
            override fun isEnabled() = false
            override fun isVisible() = false
        }

        // As the browse screen's "See all" opens it (BrowseNavigation.openSeeAll).
        compose.setContent {
            // Default category, sport and content filters with the SCENIC type, which is what the
            // browse screen passes.
            ShowAllScreen(navigator, model, filters, JalriliaContentCategory.DEFAULT, JalriliaSport.DEFAULT, JalriliaContent.DEFAULT, ContentType.SCENIC)
        }
        // Waits up to ten seconds for the catalogue to load; the match is a substring and ignores
        // case, since a card's text may hold more than the title.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Col du Lautaret", substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() }
        // Several nodes can carry the title, so the first one is tapped.
        compose.onAllNodesWithText("Col du Lautaret", substring = true, ignoreCase = true)[0].performClick()
        compose.waitForIdle()

        // single() requires exactly one navigation, and its name must start with the details
        // route.
        assertTrue(opened.toString(), opened.single().startsWith("content_details"))
    }
}
