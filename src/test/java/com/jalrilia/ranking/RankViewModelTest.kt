package com.jalrilia.ranking

import activities.ActivitiesRepository2
import activities.TrainingApi
import advertisement.AdvertisementFeature
import advertisement.AdvertisementService
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.data.db.ChangeNotifier
import app.data.db.FilterEntity
import app.events.api.EventsApi
import app.filter.ui.FilterFactory
import app.mapmode.api.MapModeApi
import app.media.UnitPreferences
import app.ranking.ui.RankRepository
import app.ranking.ui.RankType
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.training.JalriliaContent
import datasource.AdvertisementDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchDebouncer
import stubs.server.BackendStandInRule
import testing.TestApp

/** The ranking screen's country tab (RankType.COUNTRY) loads the country ranking. */
@RunWith(RobolectricTestRunner::class)
class RankViewModelTest {
    @get:Rule val backend = BackendStandInRule()

    @Test
    fun theCountryTabLoadsTheCountryRanking() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val config = TestApp.config()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(preferences, handler)
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // register and unregister do nothing and the observable emits nothing, so the filter
        // factory finds no stored filters.
        val filters = object : ChangeNotifier {
            override fun register(filter: FilterEntity) = Unit
            override fun unregister(filter: FilterEntity) = Unit
            override fun getObservable(): Flow<List<FilterEntity>> = emptyFlow()
        }
        // The model's repositories and advertisement data source all share one session store,
        // handler and config.
        val model = RankViewModel(config, handler,
            RankRepository(TestApp.monitoring, config, session, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(EventsApi::class.java), null, retrofit.create(MapModeApi::class.java)),
            AdvertisementFeature(config, TestApp.monitoring, session,
                AdvertisementDataSource(retrofit.create(AdvertisementService::class.java), handler, TestApp.monitoring, config, session)),
            UnitPreferences(preferences), FilterFactory(filters, SearchDebouncer()),
            ActivitiesRepository2(TestApp.monitoring, config, session, retrofit.create(TrainingApi::class.java)))

        // The country tab is chosen with RankType.COUNTRY, and the scenic content type is used.
        model.loadRanks(JalriliaContent.SCENIC, 1, false, null, RankType.COUNTRY, null, "", false)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop runs the main looper and sleeps 20 ms per pass, and stops once the state is a
        // success or the deadline passes.
        while (model.countryRanking.value !is UiState.Success<*> && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The state's toString is the failure message, so a failed run shows the state the ranking
        // ended in.
        assertTrue(model.countryRanking.value.toString(), model.countryRanking.value is UiState.Success<*>)
    }
}
