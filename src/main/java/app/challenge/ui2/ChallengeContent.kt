/*
 * Lays out one challenge event as a fixed 300 dp banner box followed by the event details. The
 * caller supplies the coordinator, scope, view model and navigator, and this class forwards them
 * to EventDetails. The user and ranking values are read from their State holders at each
 * composition, so they are not captured when the class is built.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ChallengeCoordinator
import app.navigation.screens.OffersScreen
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.ranking.RankUIState
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

/**
 * Holds State handles rather than plain values, so each call to invoke sees the latest user and
 * ranking data.
 */
internal class ChallengeContent(
    private val coordinator: ChallengeCoordinator,
    private val scope: CoroutineScope,
    private val viewModel: ChallengeViewModel,
    private val navigator: NavigationController,
    private val userState: State<ApplicationState>,
    private val rankingState: State<UiState<RankUIState>>
) {

    /**
     * Emits the box and the details with no wrapping column, so the parent layout decides how the
     * two are arranged.
     */
    @Composable
    operator fun invoke(state: EventUIState) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            contentAlignment = Alignment.Center
        ) {
            // The banner is always shown for this event.
            EventScreen(event = state, showBanner = true)
        }
        // The open-challenge callback goes to OffersScreen, the same target OpenChallengeAction
        // uses.
        EventDetails(
            state = state,
            coordinator = coordinator,
            scope = scope,
            applicationState = userState.value,
            viewModel = viewModel,
            onOpenChallenge = { navigator.navigateTo(OffersScreen) },
            rankingState = rankingState.value
        )
    }
}
