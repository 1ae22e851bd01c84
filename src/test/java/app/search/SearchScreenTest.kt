package app.search

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.Resource
import com.jalrilia.content.VideoSection
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.HostActivityRule

/** The search route with a term: the screen's first search asks the backend stand-in for the first page of what matches. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /** The search screen for a scenic cycling term, as the search destination starts it from its deep link's term, content and sport. */
    private fun searchScreen(term: String): SearchViewModel {
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        val models = ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap
        val model = models["com.jalrilia.search.SearchViewModel"]!!.get() as SearchViewModel
        val filters = models["com.jalrilia.filter.FilterViewModel"]!!.get() as FilterViewModel
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { SearchScreen(navigator, model, filters, term, JalriliaContent.SCENIC, JalriliaSport.CYCLING) }
        return model
    }

    @Test
    fun aTermLoadsTheFirstPageOfTheMatchingScenics() {
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = ApplicationProvider.getApplicationContext<Tunturi>().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val model = searchScreen("col")
        fun page() = (model.filterStateFlow.value.searchVideos as? Resource.Success<*>)?.data as ResourcePaginated<*>?
        // The condition reads no composed node, so it runs the main looper itself: the results reach the model there.
        compose.waitUntil(90_000) { shadowOf(Looper.getMainLooper()).idle(); page()?.totalItems == 2 }

        assertEquals(1, page()!!.currentPage)
        assertEquals(listOf("Col du Lautaret", "Col du Lautaret, part 1"), page()!!.data.map { (it as VideoSection).name })
    }

    @Test
    fun aFailedSearchEndsInAnErrorNotInLoading() {
        // The device is offline (the network no longer reaches the internet) and nothing is cached: the search request fails.
        val connectivity = ApplicationProvider.getApplicationContext<Tunturi>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val model = searchScreen("lake")
        // The failure replaces the Loading that the search started with.
        compose.waitUntil(90_000) { shadowOf(Looper.getMainLooper()).idle(); model.filterStateFlow.value.searchVideos is Resource.Error }
    }

    /** Typed text brings the clear button, shown with the clear icon and its description. */
    @Test
    fun typedTextBringsTheClearButton() {
        compose.setContent { SearchField(value = "col") }
        compose.onNodeWithContentDescription("Clear").assertExists()
    }
}
