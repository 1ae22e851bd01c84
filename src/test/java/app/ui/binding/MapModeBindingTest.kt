/*
 * Inflates the MapModeBinding data-binding layout against a real MapModeViewModel and checks that
 * the progress bar's visibility follows viewModel.loading. The view model's repository chain is
 * built on a Retrofit API for a localhost URL. The test itself only sets the loading flag.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.coordinates.CoordinateServiceHolder
import app.network.CoordinatesApi
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeRepository
import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The all-tracks grid's spinner follows the view model's loading state. */
@RunWith(RobolectricTestRunner::class)
class MapModeBindingTest {
    @Test
    fun spinnerShowsWhileTheTracksLoad() {
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(CoordinatesApi::class.java)
        val viewModel = MapModeViewModel(MapModeRepository(CoordinateServiceHolder(api)))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val binding = MapModeBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        // A hand-made lifecycle owner, moved to RESUMED, lets the binding observe the view model's
        // observable values.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)

        viewModel.loading.value = true
        // executePendingBindings applies the change at once instead of waiting for the next frame.
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.progressBar.visibility)

        viewModel.loading.value = false
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.progressBar.visibility)
    }
}
