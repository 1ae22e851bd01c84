/*
 * Builds a WorkoutRepository whose WorkoutApi comes from TestApp's Retrofit at the backend URL of
 * BackendStandInRule, with a session store on private shared preferences. It checks what two
 * browse queries return. Each query flow must emit exactly one value, because single() fails
 * otherwise. The recommended query yields a plain list, and the newest query yields a
 * ResourcePaginated page.
 */
package jalsatix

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
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.content.Workout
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

/** The browse rows' workouts, fetched from the backend stand-in for the selected sport. */
@RunWith(RobolectricTestRunner::class)
class WorkoutRepositoryTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    /**
     * Called from inside each test, after the rule has started, so backend.url is read while the
     * backend runs.
     */
    private fun repository(): WorkoutRepository {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        val api = TestApp.retrofit(backend.url).create(WorkoutApi::class.java)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        return WorkoutRepository(monitoring, config, store, api)
    }

    @Test
    fun rowsHoldTheWorkoutsOfTheSelectedSport() = runBlocking {
        val repository = repository()
        // Cycling is requested, and only the cycling workout comes back.
        val recommended = repository.fetchRecommendedPaginated(JalriliaSport.CYCLING).single() as List<*>
        assertEquals(listOf("Sweet spot 3x10"), recommended.map { (it as Workout).name })
        // Requests page 1 with a limit of 10 for running.
        val newest = repository.newestWorkoutsFlow(JalriliaSport.RUNNING, ResourcePaginated(currentPage = 1, limit = 10)).single() as ResourcePaginated<*>
        assertEquals(listOf("Hill repeats"), newest.data.map { (it as Workout).name })
        // The returned page keeps the limit that was requested.
        assertEquals(10, newest.limit)
    }
}
