/*
 * Builds ChallengeViewModel by hand from repositories whose Retrofit services target the
 * BackendStandInRule server, plus the database's profile and equipment DAOs and EquipmentManager's
 * shared instance. One SharedPreferences file backs the session store, the current-profile store
 * and the model itself. After the test picks cycling and calls loadSportChallenges, it pumps the
 * main looper until challenges is Success. It then checks both the combined list and its split
 * into ongoing, upcoming and past sections. @After calls closeAppSingletons once the test ends.
 */
package com.jalrilia.challenge

import org.junit.After
import testing.closeAppSingletons
import advertisement.AdvertisementFeature
import advertisement.AdvertisementService
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.challenge.ChallengeApi
import app.challenge.ui.BraleLioRepository
import app.core.AuthSessionStore
import app.discovery.EventRepository
import app.discovery.MultiplayerRepository
import app.events.api.EventsApi
import app.feed.SocialApi
import app.network.MultiplayerApi
import app.sensor.CurrentProfileStore
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.training.JalriliaSport
import datasource.AdvertisementDataSource
import datasource.BraleLioDataStore
import equipment.EquipmentManager
import favorite.FavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** The challenge list loads the picked sport's events from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChallengeViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule val backend = BackendStandInRule()

    @Test
    fun theSportsEventsFillTheChallengeList() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val monitoring = TestApp.monitoring
        val config = TestApp.config()
        val retrofit = TestApp.retrofit(backend.url)
        val handler = ApplicationStateHandler(monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val session = AuthSessionStore(preferences, handler)
        val database = JalriliaDatabase.getInstance(context)
        val model = ChallengeViewModel(
            config,
            EventRepository(retrofit.create(EventsApi::class.java), monitoring, config, session),
            AdvertisementFeature(config, monitoring, session,
                AdvertisementDataSource(retrofit.create(AdvertisementService::class.java), handler, monitoring, config, session)),
            BraleLioRepository(config, monitoring, session,
                BraleLioDataStore(retrofit.create(ChallengeApi::class.java), handler, monitoring, config, session)),
            FavoriteRepository(monitoring, config, session, retrofit.create(SocialApi::class.java)),
            MultiplayerRepository(monitoring, config, session, retrofit.create(MultiplayerApi::class.java)),
            CurrentProfileStore(preferences, database.jalriliaProfileDao, database.equipmentDao),
            preferences, database.jalriliaProfileDao, EquipmentManager.getInstance(), handler
        )

        // selectedSport is set before the load, which is expected to return only that sport's
        // events.
        model.selectedSport = JalriliaSport.CYCLING
        model.loadSportChallenges()
        val deadline = System.currentTimeMillis() + 10_000
        // Each round runs pending main-looper work. After 10 seconds the loop gives up, and the
        // cast below fails if the state is still not Success.
        while (model.challenges.value !is UiState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The list holds the cycling events still to finish, active first; the running one is left out.
        val events = (model.challenges.value as UiState.Success).data!!
        assertEquals(listOf("Spring 500 km", "Alpine week"), events.map { it.titleEvent })
        // The cast requires all three section states to be Success as well: event 61 is ongoing,
        // 62 is upcoming, and no event is past.
        val sections = listOf(model.ongoingState, model.upcomingState, model.pastChallengesState)
            .map { (it.value as UiState.Success).data!!.map { e -> e.id } }
        assertEquals(listOf(listOf(61), listOf(62), emptyList()), sections)
    }
}
