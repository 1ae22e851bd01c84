package search.intro

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.discovery.VideoRepository
import app.feed.SocialApi
import app.feed.UserRepository
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.Resource
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.search.intro.SearchIntroScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The search intro lists the user's recent terms from the backend, newest first; deleting one removes it there and from the list. */
@RunWith(RobolectricTestRunner::class)
class SearchIntroTest {
    @get:Rule val backend = BackendStandInRule()

    @Test
    fun recentTermsLoadAndADeletedOneGoes() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val config = TestApp.config()
        val videos = VideoRepository(TestApp.monitoring, config, session, retrofit.create(ScenicVideoService::class.java),
            retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java))
        val users = UserRepository(retrofit.create(SocialApi::class.java), TestApp.monitoring, config, session, handler,
            DeviceIdentifierProvider(context, context.getSharedPreferences("user", 0)))
        val store = BackendStandIn.store(backend.url)!!
        val alice = store.findLogin("alice")!!
        store.recordSearch(alice, "alps")
        store.recordSearch(alice, "lake")
        val model = SearchIntroScreenViewModel(config, handler, videos, users)

        fun recent(): Any? {
            val deadline = System.currentTimeMillis() + 10_000
            while (model.introState.value.recentSearch !is Resource.Success<*> && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(); Thread.sleep(20)
            }
            return (model.introState.value.recentSearch as Resource.Success<*>).data
        }
        model.fetchIntroItems()
        assertEquals(listOf("lake", "alps"), recent())

        model.introState.value = model.introState.value.copy(recentSearch = Resource.Loading)
        model.removeRecentSearchTerm("lake")
        assertEquals(listOf("alps"), recent())
        assertEquals(listOf("alps"), alice.searchTerms)
    }
}
