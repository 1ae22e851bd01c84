/*
 * Lays out one event's detail column from the event state: the title, the date range, the optional
 * objective, the rank taken from the separate ranking state, a join button and the rules card. The
 * join button's click is chosen at composition from the event state and the account. It is either
 * the remembered subscribe action built from the scope, view model and coordinator, or the
 * caller's onOpenChallenge.
 */
package app.challenge.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.ChallengeCoordinator
import app.state.ApplicationState
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.challenge.EventUIState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.successView
import kotlinx.coroutines.CoroutineScope

/**
 * The event's details below its header: title, dates, objective, the user's rank once loaded, the
 * subscribe button while the event is open and not joined, then the rules card. A paying event
 * asks a free account to see the offers ([onOpenChallenge]) instead of subscribing.
 */
@Composable
fun EventDetails(
    state: EventUIState,
    coordinator: ChallengeCoordinator,
    scope: CoroutineScope,
    applicationState: ApplicationState,
    viewModel: ChallengeViewModel,
    onOpenChallenge: () -> Unit,
    rankingState: UiState<RankUIState>,
) {
    // Rebuilt only when the state or the coordinator changes; a new scope or view model alone
    // keeps the earlier action.
    val onSubscribe = remember(state, coordinator) { EventClickAction(scope, viewModel, state, coordinator) }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(state.titleEvent.uppercase(), style = MaterialTheme.typography.titleLarge)
        TimeRangeText(LocalContext.current, state.startDate, state.endDate, MaterialTheme.colorScheme.onSurface)
        state.objective?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        // A null rank draws nothing, so no bare "#" appears.
        rankingState.successView { rank ->
            rank.rank?.let { Text("#$it", style = MaterialTheme.typography.titleMedium) }
        }
        // ACTIVE and UPCOMING events both show the button; a joined or COMPLETED event shows none.
        if (!state.isParticipated && state.state != EventState.COMPLETED) {
            // Example: a paying event (isFree false) with a free account gives false, so the click
            // opens the offers.
            val mayJoin = state.isFree || !applicationState.userContext.isFree()
            // Both outcomes keep the subscribe label; only the click changes.
            Button(onClick = if (mayJoin) onSubscribe else onOpenChallenge, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.event_subscribe))
            }
        }
        Card(modifier = Modifier.fillMaxWidth()) {
            ChallengeComposables.cardTitleContent(this)
            Text(state.rules, modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp))
        }
    }
}
