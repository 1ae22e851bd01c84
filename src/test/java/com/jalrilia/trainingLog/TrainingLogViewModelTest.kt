/*
 * Builds a TrainingLogViewModel by hand from the real repositories. They all share one session
 * store, state handler, config and signed-in Retrofit aimed at the backend rule's URL. The test
 * calls loadContent for scenic content and polls until top3State becomes a Success. The assertions
 * then check the top entries' ranks and usernames, and that the state carries the user that was
 * passed in.
 */
package com.jalrilia.trainingLog

import activities.ActivitiesRepository2
import activities.TrainingApi
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.events.api.EventsApi
import app.feed.SocialApi
import app.feed.UserRepository
import app.mapmode.api.MapModeApi
import app.ranking.ui.RankRepository
import app.ranking.ui.Top3State
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** The training log's top three of a scenic video, through the view model and RankRepository, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrainingLogViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun loadContentPublishesTheTopThreeForTheUser() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The "session" preferences back both the AuthSessionStore and the
        // DeviceIdentifierProvider, so both read the same stored values.
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(preferences, handler)
        // Every API interface below is created from this one Retrofit, so all requests go to the
        // rule's URL with the same signed-in setup.
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val config = TestApp.config()
        val viewModel = TrainingLogViewModel(
            config, handler,
            ActivitiesRepository2(TestApp.monitoring, config, store, retrofit.create(TrainingApi::class.java)),
            RankRepository(TestApp.monitoring, config, store, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(EventsApi::class.java), null, retrofit.create(MapModeApi::class.java)),
            UserRepository(retrofit.create(SocialApi::class.java), TestApp.monitoring, config, store, handler,
                DeviceIdentifierProvider(context, preferences)),
        )

        // loadContent returns before its result is published; top3State is updated later, hence
        // the polling below.
        viewModel.loadContent(JalriliaContent.SCENIC, 1, UserObject(id = 1, username = "alice"))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s and idles the main looper each pass so that main-thread work can
        // run. On timeout the cast below throws a ClassCastException instead of an assertion
        // failure.
        while (viewModel.top3State.value !is UiState.Success<*> && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val top3 = (viewModel.top3State.value as UiState.Success<*>).data as Top3State
        // Each entry becomes a (rank, username) pair through toUiState, so both the list order and
        // the ranks are checked. A null user gives a null username.
        assertEquals(listOf(1 to "dario", 2 to "bruno"), top3.listTop3!!.map { it.toUiState().let { r -> r.rank to r.user?.username } })
        assertEquals("alice", top3.user.username)
    }
}
