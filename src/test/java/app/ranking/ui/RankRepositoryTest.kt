/*
 * Builds RankRepository on a plain Retrofit rather than the signed-in one, aimed at the rule's
 * server under "v4/", and fetches the first ranking page of a scenic video through
 * RankObjectMapper. The page must list dario and then bruno along with their rank values. A
 * request for coaching content must throw NotImplementedError.
 */
package app.ranking.ui

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.core.DeviceType2
import app.core.LogLevel
import app.events.api.EventsApi
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import calladapter.ScopedCallAdapterFactory
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.BackendStandInRule

/** A scenic video's ranking page, through the app's RankRepository and services, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RankRepositoryTest {
    @get:Rule
    val backend = BackendStandInRule()

    private val monitoring = TestApp.monitoring

    private fun repository(): RankRepository {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TestApp.config()
        // Retrofit resolves relative paths only against a base URL that ends in a slash, so the
        // suffix is "v4/" with the trailing slash.
        val retrofit = Retrofit.Builder().baseUrl(backend.url + "v4/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ScopedCallAdapterFactory(CoroutineScope(Dispatchers.IO)))
            .build()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(monitoring))
        return RankRepository(monitoring, config, store, retrofit.create(ScenicVideoService::class.java),
            retrofit.create(EventsApi::class.java), null, retrofit.create(MapModeApi::class.java))
    }

    @Test
    fun scenicRankingPageIsFastestFirst(): Unit = runBlocking {
        // RankObjectMapper turns each row from the server into a RankUIState, and single() takes
        // the one page the flow yields.
        val page = repository().fetchPaginatedRanks(1, JalriliaContent.SCENIC, ResourcePaginated<RankUIState>(), RankObjectMapper).single()
        // Ranks 1 and 2 are paired with their usernames in the order the page returns them.
        assertEquals(listOf(1 to "dario", 2 to "bruno"), page.data.map { it.rank to it.user?.username })
        // The rank values rise with the rank, 2300.0 before 2500.0, so a lower value ranks first.
        assertEquals(listOf(2300.0, 2500.0), page.data.map { it.rankValue })
        // Only scenic and map-mode rankings exist; other content fails before any request.
        assertThrows(NotImplementedError::class.java) {
            // The call has its own runBlocking inside assertThrows, so the error surfaces inside
            // the lambda that assertThrows runs.
            runBlocking { repository().fetchPaginatedRanks(1, JalriliaContent.COACHING, ResourcePaginated(), RankObjectMapper).single() }
        }
    }
}
