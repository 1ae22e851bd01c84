/*
 * Bundles the seven inputs of the event screen so they can be captured once and rendered later by
 * calling the instance like a function. invoke forwards each of them unchanged, in the same order,
 * to EventDetails.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable
import app.compose.ChallengeCoordinator
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.ranking.RankUIState
import kotlinx.coroutines.CoroutineScope

class ChallengeScreenContent(
    private val state: EventUIState,
    private val sheetState: ChallengeCoordinator,
    private val scope: CoroutineScope,
    private val appState: ApplicationState,
    private val model: ChallengeViewModel,
    private val onClose: () -> Unit,
    private val rankState: UiState<RankUIState>) {

    @Composable
    operator fun invoke() {
        EventDetails(state, sheetState, scope, appState, model, onClose, rankState)
    }
}
