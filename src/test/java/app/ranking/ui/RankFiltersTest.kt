/*
 * Builds RankViewModel by hand from the app's repositories and services on the rule's server, then
 * shows RankScreens for a scenic distance ranking. Saved filters come from a ChangeNotifier that
 * keeps nothing and whose flow emits nothing, so no saved filters reach FilterFactory. The same
 * factory feeds both the rank model and the FilterViewModel. The test checks that "Gender" is not
 * displayed until the all-filters button is tapped, and that it is displayed afterwards.
 */
package app.ranking.ui

import activities.ActivitiesRepository2
import activities.TrainingApi
import advertisement.AdvertisementFeature
import advertisement.AdvertisementService
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.data.db.ChangeNotifier
import app.data.db.FilterEntity
import app.events.api.EventsApi
import app.filter.ui.FilterFactory
import app.mapmode.api.MapModeApi
import app.media.UnitPreferences
import app.settings.ApplicationStateHandler
import com.jalrilia.ContentType
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.ranking.RankViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import datasource.AdvertisementDataSource
import search.SearchDebouncer
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.TestApp

/** The ranking screen on a tab other than the country one shows its filter row below the top bar; the all-filters button opens the filter sheet. */
@RunWith(RobolectricTestRunner::class)
class RankFiltersTest {
    /**
     * The rules run in order: the server, then the host activity, then the compose rule.
     */
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun allFiltersOpensTheSheetOnTheRankingFilters() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // One SharedPreferences file backs both the session store and UnitPreferences.
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val config = TestApp.config()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(preferences, handler)
        // A signed-in Retrofit, so every service created from it calls the rule's server with a
        // session.
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // register and unregister do nothing, and getObservable returns a flow that completes
        // without emitting.
        val saved = object : ChangeNotifier {
            override fun register(filter: FilterEntity) = Unit
            override fun unregister(filter: FilterEntity) = Unit
            override fun getObservable(): Flow<List<FilterEntity>> = emptyFlow()
        }
        val factory = FilterFactory(saved, SearchDebouncer())
        // The advertisement feature, the unit preferences, the filter factory and the activities
        // repository all share the same config, session, handler and Retrofit.
        val model = RankViewModel(config, handler,
            RankRepository(TestApp.monitoring, config, session, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(EventsApi::class.java), null, retrofit.create(MapModeApi::class.java)),
            AdvertisementFeature(config, TestApp.monitoring, session,
                AdvertisementDataSource(retrofit.create(AdvertisementService::class.java), handler, TestApp.monitoring, config, session)),
            UnitPreferences(preferences), factory,
            ActivitiesRepository2(TestApp.monitoring, config, session, retrofit.create(TrainingApi::class.java)))
        // A controller whose navigateTo does nothing; no navigation is checked here.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent {
            // Named arguments leave out the positional boolean that the other ranking test passes,
            // so that parameter takes its default.
            RankScreens(uiState = null, page = 1, contentType = ContentType.SCENIC, rankType = RankType.DISTANCE,
                navigator = navigator, filterViewModel = FilterViewModel(factory), rankViewModel = model)
        }
        compose.onNodeWithText("Gender").assertIsNotDisplayed()
        compose.onNodeWithContentDescription("All filters button icon").performClick()
        // After the tap the same text must be on screen, shown by the filter sheet.
        compose.onNodeWithText("Gender").assertIsDisplayed()
    }
}
