/*
 * Signs a user in through LoginViewModel and runs a search with SearchViewModel so that the server
 * records the term, then renders SearchIntroScreen and taps that term. All three view models come
 * from the Hilt view model map, keyed by class name. Robolectric's connectivity is marked online
 * first. The await helper idles the main looper while it polls each stage's UiState. The tap is
 * checked through the onTermClick callback.
 */
package search.intro

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.authentication.AuthProvider
import com.jalrilia.login.LoginInput
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.UiState
import com.jalrilia.login.LoginViewModel
import com.jalrilia.search.SearchViewModel
import com.jalrilia.search.intro.SearchIntroScreenViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.BackendStandInRule
import testing.HostActivityRule

/** The search intro (a blank term): the user's recent and the popular terms come from the backend stand-in, and a tapped term is searched. */
@RunWith(RobolectricTestRunner::class)
class SearchIntroTest {
    /**
     * The host activity is outermost, then the backend, then the compose rule.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * Idles the main looper on each round so posted work runs; at the 10 second deadline it
     * returns without failing, leaving the later assertions to catch the problem.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aTermSearchedBeforeIsListedAndTappingItSearchesIt() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaching the internet capability to the active network is what makes the app's
        // connectivity check see the device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The map is built from the application's generated component, so the view models receive
        // the app's real dependencies.
        val models = ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle()).hiltViewModelMap
        // Alice signs in and searches "lautaret": the server keeps the term as hers.
        val login = models["com.jalrilia.login.LoginViewModel"]!!.get() as LoginViewModel
        login.login(AuthProvider.JALRILIA, LoginInput.InputForm("alice", "alice-pass"))
        // Waits until the login state is a success before the search runs as the signed-in user.
        await { login.uiState.value is UiState.Success<*> }
        val search = models["com.jalrilia.search.SearchViewModel"]!!.get() as SearchViewModel
        search.search("lautaret", JalriliaContent.SCENIC, JalriliaSport.CYCLING, LinkedHashMap<Any, Any>(), false, "")
        // Both halves of the search, playlists and videos, must finish before the term counts as
        // searched.
        await { search.filterStateFlow.value.searchPlaylists is UiState.Success<*> && search.filterStateFlow.value.searchVideos is UiState.Success<*> }
        val intro = models["com.jalrilia.search.intro.SearchIntroScreenViewModel"]!!.get() as SearchIntroScreenViewModel
        val tapped = mutableListOf<String>()

        compose.setContent { SearchIntroScreen(content = JalriliaContent.SCENIC, model = intro, onExploreTheMapClick = {}, onTermClick = { tapped += it }) }
        // Listed twice: among her recent terms and the popular ones (the second).
        compose.waitUntil(10_000) { compose.onAllNodesWithText("lautaret").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("lautaret")[1].performClick()

        // The callback receives the tapped term as a string, and exactly one tap is recorded.
        assertEquals(listOf("lautaret"), tapped)
    }
}
