package training.map

import android.view.View
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.Resource
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.training.JalriliaSport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons
import testing.firstOf

/** The map search's map (osmdroid): opened on the user, it hands the search the box in view; a zoom is no map click. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun theMapOpensOnTheUserAndReportsTheBoxInView() {
        val model = SignedInComponent(backend.url).model<MapSearchViewModel>("com.jalrilia.compose.screens.mapSearch.MapSearchViewModel")
        model.onVideosCoordinatesChanged(JalriliaSport.CYCLING, listOf(45.0, 6.0, 45.2, 6.5), LinkedHashMap<Any, Any>())
        awaitMain { model.trainings.value is Resource.Success }
        var box: List<Double> = emptyList()
        var clicks = 0
        var root: View? = null
        compose.setContent {
            root = LocalView.current
            MapScreen(LatLng(45.1, 6.3), model.trainings.value, {}, { clicks++ }, { box = it }, null, null)
        }
        compose.waitForIdle()

        // The visible box (north, east, south, west) goes to the search; the map opens on the user.
        assertTrue("box $box", box[2] < 45.1 && 45.1 < box[0] && box[3] < 6.3 && 6.3 < box[1])

        // The user zooms in: the selection stays, as no tap was made.
        compose.runOnIdle { root!!.firstOf(MapView::class)!!.controller.setZoom(12.0) }
        compose.waitForIdle()
        assertEquals(0, clicks)
    }
}
