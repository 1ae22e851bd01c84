/*
 * Shows the given events through EventPicker for the sport held in sportState, and opens the
 * challenge details screen when an event is tapped.
 */
package app.challenge.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.navigation.screens.ChallengeDetailsScreen
import app.ui.EventPicker
import com.jalrilia.challenge.EventUIState
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class SportListContent(
    private val navigator: NavigationController,
    private val sportState: MutableState<JalriliaSport>
) {
    @Composable
    operator fun invoke(events: List<EventUIState>) {
        // Reading the state during composition makes this recompose when the selected sport
        // changes.
        val currentSport = sportState.value
        
        EventPicker(
            
            isActive = true,
            activeSport = currentSport,
            list = events,
             clickOnEvent = { eventUiState ->
                 navigator.navigateTo(ChallengeDetailsScreen.buildRoute(eventUiState, eventUiState.id))
             }

        )
    }
}
