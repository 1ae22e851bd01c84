/*
 * Hosts MapModeAllTracksFragment in an AppCompatActivity together with a MapModeViewModel built by
 * a custom factory, then pushes a page of two tracks into the view model's altData as if a load
 * had answered. The test idles the main looper until the fragment's adapter holds items, then
 * checks their order, the grid span count, the cleared loading flag and the title. LegacyHolder's
 * client must be set before the fragment starts, because the grid can ask for a next page through
 * it.
 */
package app.mapmode

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coordinates.CoordinateServiceHolder
import app.dto.ResponseGpsOnly
import app.network.CoordinatesApi
import com.jalrilia.content.MapModeObject
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeAllTracksFragment
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeRepository
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import app.legacy.JalriliaService
import app.legacy.LegacyHolder
import stubs.server.BackendStandInRule
import testing.TestApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The all-tracks grid (MapModeAllTracksFragment): a page of map modes fills it through AllTracksListUpdater and ends the loading. */
@RunWith(RobolectricTestRunner::class)
class MapModeAllTracksTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun aPageOfTracksFillsTheGrid() {
        // The grid asks for the next page once its last track shows: through the app's legacy client.
        LegacyHolder.apiV3Client = TestApp.signedInRetrofit(backend.url, "v3").create(JalriliaService::class.java)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The repository needs a CoordinatesApi; this one is built on a localhost base URL with
        // default converters.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(CoordinatesApi::class.java)
        // Registered in the activity's ViewModelStore, so a request from the fragment for
        // MapModeViewModel in the activity's scope receives this same instance.
        val viewModel = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MapModeViewModel(MapModeRepository(CoordinateServiceHolder(api))) as T
        })[MapModeViewModel::class.java]
        // Set before the fragment is added, so it is already in place when the fragment first
        // reads the view model.
        viewModel.mode = 2
        val fragment = MapModeAllTracksFragment()
        // commitNow attaches the fragment synchronously, so its binding and adapter exist before
        // data arrives.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Set to true first, so the final false shows that handling the page cleared it.
        viewModel.loading.value = true

        // Two tracks with ids 41 and 42; the second argument is null.
        viewModel.altData.value = ResponseGpsOnly(arrayListOf(MapModeObject(41, name = "Loire valley"), MapModeObject(42, name = "Vosges")), null)
        val end = System.currentTimeMillis() + 5_000
        // The adapter's currentList is applied asynchronously after diffing, so the loop sleeps 20
        // ms and idles the main looper until items appear or 5 s pass.
        while (fragment.adapterTrack.itemCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Both the order and the ids of the page must be kept in the grid.
        assertEquals(listOf(41, 42), fragment.adapterTrack.currentList.map { it.id })
        assertEquals(2, fragment.spanCount)
        assertEquals(false, viewModel.loading.value)
        assertEquals("More tracks", fragment.binding.titleView.text.toString())
        // Its loads end with the screen, before the backend stand-in stops.
        controller.destroy()
    }
}
