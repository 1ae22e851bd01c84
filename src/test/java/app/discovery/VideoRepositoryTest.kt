package app.discovery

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
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = object : ApplicationMonitoring {
        override fun recordException(throwable: Throwable) {}
        override fun log(log: String, level: LogLevel) {}
        override fun logScreenView(context: Context, screen: ScreenTag) {}
    }

    private fun repository(): VideoRepository {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = AppConfig("app", "App", "token", "key", "secret", "", "", "1.0.0", 1,
            emptySet(), "FR", false, false, false, DeviceType2.STANDARD)
        val client = OkHttpClient.Builder().addInterceptor(SigningInterceptor("1.0.0", "app-token", "app-key", "fr_FR", "test-signing-key")).build()
        val retrofit = Retrofit.Builder().baseUrl("${backend.url}v4/").client(client).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(AppScopes.shared)).build()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        return VideoRepository(monitoring, config, store, retrofit.create(ScenicVideoService::class.java),
            retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java))
    }

    @Test
    fun searchFindsTheScenicVideosOfTheSportThatMatchTheKeyword() = runBlocking {
        val page = repository().videoFlow(JalriliaSport.CYCLING, JalriliaContent.SCENIC, "col", ResourcePaginated(currentPage = 1, limit = 10))
            .single() as ResourcePaginated<*>
        assertEquals(listOf("Col du Lautaret", "Col du Lautaret, part 1"), page.data.map { (it as VideoSection).name })
    }
}
