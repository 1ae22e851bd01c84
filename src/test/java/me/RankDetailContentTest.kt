package me

import activities.ActivitiesRepository2
import activities.TrainingApi
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.events.api.EventsApi
import app.feed.SocialApi
import app.feed.UserRepository
import app.mapmode.api.MapModeApi
import app.ranking.ui.RankRepository
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.jalrilia.UiState
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.trainingLog.TrainingLogViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule
import testing.TestApp

@RunWith(RobolectricTestRunner::class)
class RankDetailContentTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun whileTheRanksLoadTheGivenRankIsShown() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(preferences, handler)
        val retrofit = TestApp.retrofit("http://localhost/")
        val config = TestApp.config()
        val viewModel = TrainingLogViewModel(
            config, handler,
            ActivitiesRepository2(TestApp.monitoring, config, store, retrofit.create(TrainingApi::class.java)),
            RankRepository(TestApp.monitoring, config, store, retrofit.create(ScenicVideoService::class.java),
                retrofit.create(EventsApi::class.java), null, retrofit.create(MapModeApi::class.java)),
            UserRepository(retrofit.create(SocialApi::class.java), TestApp.monitoring, config, store, handler,
                DeviceIdentifierProvider(context, preferences)),
        )
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val rankState = mutableStateOf<UiState<List<RankUIState>>>(UiState.Loading)
        val rank = RankObject(7, 600.0, 0L, null, 3, UserObject(username = "ann", fullname = "Ann Lee"))
        // The avatars may animate without end: the clock is moved by hand.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            AppTheme.ProvideTheme {
                RankDetailContent(navigator, viewModel, rankState)(rank)
            }
        }
        compose.mainClock.advanceTimeByFrame()

        compose.onNodeWithText("Ann Lee", useUnmergedTree = true).assertExists()
    }
}
