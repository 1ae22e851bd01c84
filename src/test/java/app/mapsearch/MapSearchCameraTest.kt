/*
 * Gets MapSearchViewModel from the view-model map of the app's generated component instead of
 * constructing it, after marking the device online through Robolectric's shadow
 * ConnectivityManager. One camera move is issued and the main looper polled until trainings turns
 * to Success; a second move with the same four numbers reversed follows. The assertions read the
 * first page and the refresh state left after that second call.
 */
package app.mapsearch

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.NetworkCapabilities
import android.net.ConnectivityManager
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.jalrilia.Resource
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.tunturiroutes.Tunturi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import stubs.server.BackendStandInRule

/** The map search: a camera move loads the sport's scenics in view from the backend stand-in; the same view again fetches nothing. */
@RunWith(RobolectricTestRunner::class)
class MapSearchCameraTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun aCameraMoveLoadsTheScenicsInViewOnce() {
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = ApplicationProvider.getApplicationContext<Tunturi>().getSystemService(ConnectivityManager::class.java)
        // A capabilities object holding INTERNET, attached to the active network below.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        // Looked up by the view model's fully qualified class name; !! fails the test if that key
        // is absent.
        val model = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.compose.screens.mapSearch.MapSearchViewModel"]!!.get() as MapSearchViewModel
        val view = listOf(45.0, 6.0, 45.2, 6.5)

        model.onVideosCoordinatesChanged(JalriliaSport.CYCLING, view, LinkedHashMap<Any, Any>())
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper so results posted there are delivered.
        while (model.trainings.value !is Resource.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Captured before the second move, so the assertions check the page from the first fetch.
        val first = model.trainings.value
        // The same four numbers in reverse order, expected to count as the view already loaded and
        // so to fetch nothing.
        model.onVideosCoordinatesChanged(JalriliaSport.CYCLING, view.reversed(), LinkedHashMap<Any, Any>())

        val page = (first as Resource.Success).data!!
        // Only titles starting with "Col" are compared, so other scenics in the answer don't
        // affect the check; their order must match the answer.
        assertEquals(listOf("Col du Lautaret", "Col du Lautaret, part 1"), page.data.map { it.title }.filter { it.startsWith("Col") })
        // A fetch would set the refresh state to Loading first.
        assertEquals(Resource.Success(true), model.refreshState.value)
    }
}
