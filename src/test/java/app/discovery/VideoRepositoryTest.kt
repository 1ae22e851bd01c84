package app.discovery

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.legacy.SigningInterceptor
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import calladapter.ScopedCallAdapterFactory
import coaching.CoachingApi
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.content.VideoSection
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scopes.AppScopes
import stubs.server.BackendStandInRule

/** The video search, run against the backend stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class VideoRepositoryTest {
    /**
     * Supplies the url that repository() passes to TestApp.retrofit.
     */
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    /**
     * Builds a fresh repository on each call, so no state is shared between calls.
     */
    private fun repository(): VideoRepository {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val retrofit = TestApp.retrofit(backend.url)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        return VideoRepository(monitoring, config, store, retrofit.create(ScenicVideoService::class.java),
            retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java))
    }

    @Test
    fun searchFindsTheScenicVideosOfTheSportThatMatchTheKeyword() = runBlocking {
        // single() fails unless the flow emits exactly one value, so any extra loading or error
        // emission fails the test.
        val page = repository().videoFlow(JalriliaSport.CYCLING, JalriliaContent.SCENIC, "col", ResourcePaginated(currentPage = 1, limit = 10))
            .single() as ResourcePaginated<*>
        // Names are compared as an ordered list; an item that is not a VideoSection fails the
        // cast.
        assertEquals(listOf("Col du Lautaret", "Col du Lautaret, part 1"), page.data.map { (it as VideoSection).name })
    }
}
