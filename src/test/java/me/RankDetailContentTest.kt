/*
 * Composes RankDetailContent on Robolectric while the rank-list state is still Loading, and checks
 * that the single RankObject passed in already shows its user's full name. The
 * TrainingLogViewModel comes from the app's generated Hilt component. The navigator does nothing
 * and reports itself disabled and hidden.
 */
package me

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.ui.theme.AppTheme
import com.jalrilia.UiState
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.trainingLog.TrainingLogViewModel
import com.jalrilia.training.user.UserObject
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule

@RunWith(RobolectricTestRunner::class)
class RankDetailContentTest {
    /**
     * Order 0 makes the host activity rule the outer one, so it wraps the compose rule of order 1.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun whileTheRanksLoadTheGivenRankIsShown() {
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        val viewModel = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.trainingLog.TrainingLogViewModel"]!!.get() as TrainingLogViewModel
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        val rankState = mutableStateOf<UiState<List<RankUIState>>>(UiState.Loading)
        // Only the full name "Ann Lee" is looked for below, not the username.
        val rank = RankObject(7, 600.0, 0L, null, 3, UserObject(username = "ann", fullname = "Ann Lee"))
        // The avatars may animate without end: the clock is moved by hand.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            AppTheme.ProvideTheme {
                RankDetailContent(navigator, viewModel, rankState)(rank)
            }
        }
        // With autoAdvance off, nothing composes on its own, so this one manual frame lets the
        // content appear before the check.
        compose.mainClock.advanceTimeByFrame()

        // The unmerged tree still finds the name if its text is merged into a parent node's
        // semantics.
        compose.onNodeWithText("Ann Lee", useUnmergedTree = true).assertExists()
    }
}
